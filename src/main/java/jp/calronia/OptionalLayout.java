/*
 * Button callbacks for the optional-style ad dialog. Cancel starts a fresh ad request when the
 * host has one, then passes the click on. A selected link opens through the host. The action
 * button calls the host's close listener or, with none set, finishes the activity.
 */
package jp.calronia;

import android.app.Activity;
import android.view.View;

/**
 * optional用ボタン設定.
 * 
 */
class OptionalLayout implements DialogLayout {
	private final Activity activity;
	final AdManager host;

	/**
	 * Constructor.
	 * @param host host
	 * @param activity activity
	 */
	OptionalLayout(AdManager host, Activity activity) {
		super();
		this.host = host;
		this.activity = activity;
	}

	@Override
	public void onCancelClick(View v) {
		if (host.request != null) {
			host.request.startRequest();
		}
		host.performClick(v);
	}

	@Override
	public void onUrlSelected(String url) {
	    host.openUrl(activity, url);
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
