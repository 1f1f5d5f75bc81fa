/*
 * Button callbacks for the exit-style ad dialog. Cancel lets the host retry a failed request and
 * passes the click on, and a link selection is ignored. The action button calls the host's close
 * listener or, with none set, finishes the activity.
 */
package jp.calronia;

import android.app.Activity;
import android.view.View;

/**
 * exit用ボタン設定.
 * 
 */
class ExitLayout implements DialogLayout {
	private final Activity activity;
	final AdManager host;

	/**
	 * Constructor.
	 * @param host host
	 * @param activity activity
	 */
	ExitLayout(AdManager host, Activity activity) {
		super();
		this.host = host;
		this.activity = activity;
	}

	@Override
    public void onCancelClick(View v) {
		host.retryIfFailed();
		host.performClick(v);
	}

	@Override
	public void onUrlSelected(String url) {
	}

	@Override
	public void onActionClick(View v) {
		if (host.closeListener != null) {
			host.closeListener.onClick(v);
		} else {
		    // アプリを終了
		    activity.finish();	        
		}
	}
}
