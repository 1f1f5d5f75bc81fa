/*
 * Shows an ad dialog for one ad ID: in Exit mode on every show call, in Optional mode once a
 * per-ID count stored in PrefStore reaches a threshold. start makes a fresh AdRequest, hands the
 * WebView user agent to NetworkHelper, and starts cookie sync and the request. show opens the
 * dialog, and dismiss tears all of this down. buildDialog reads the ad data and image that the
 * request stored under its keys. create is the only way to build an instance, and it always uses
 * Exit mode.
 */
package jp.calronia;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

public final class AdManager {
	static final String tag = AdManager.class.getSimpleName();
	private Dialog dialog = null;
	private ShowMode showMode = ShowMode.Optional;
	private String adId = "";
	private Placement placement = Placement.Auto;
	private boolean shown = false;
	/**
	 * Null before start and after dismiss; show in Optional mode checks for that, but the Exit
	 * path needs start to have run.
	 */
	AdRequest request = null;
	private int count = 0;
	private int threshold = 1;
	View.OnClickListener closeListener = null;
	private View.OnClickListener clickListener = null;

	/**
	 * Exitダイアログを表示するインスタンスを生成。
	 * 
	 * @param adId
	 *            広告ID
	 * @param placement
	 *            広告フォーマット
	 * @return AdManagerインスタンス
	 */
	public static AdManager create(String adId, Placement placement) {
		AdManager calroNia = new AdManager(adId, ShowMode.Exit);
		calroNia.placement = placement;
		return calroNia;
	}

	private AdManager(String adId, ShowMode showMode) {
		this.showMode = showMode;
		this.adId = adId;
	}

	/**
	 * If no activity can handle the URL, the failure is only logged, so the caller gets no signal.
	 */
	void openUrl(Activity activity, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.i(tag, "error url");
		}
	}

	void performClick(View view) {
		if (clickListener != null) {
			clickListener.onClick(view);
		}
	}

	/**
	 * Only a Failed request is restarted; Connecting and every other state are left alone.
	 */
	final void retryIfFailed() {
		if (request.getStatus() != RequestState.Failed) {
			return;
		}
		request.startRequest();
	}

	private void init(Context ctx) {
		// Runs once per start; dismiss clears shown, so a later start opens the stats again.
		if (shown) {
			return;
		}
		String ua = getUserAgent(ctx);
		request.cancel();
		Stats.startCookieSync(ctx, ua);
		shown = true;
	}

	/**
	 * In Exit mode buildDialog does not return null, so a dialog opens on each call that reaches
	 * here.
	 */
	private boolean showExitDialog(Activity activity) {
		retryIfFailed();
		dialog = buildDialog(activity);
		if (dialog == null) {
			return false;
		}
		dialog.show();
		return true;
	}

	private String getUserAgent(Context ctx) {
		WebView webView = new WebView(ctx);
		String userAgent = webView.getSettings().getUserAgentString();
		NetworkHelper.setUserAgent(userAgent);
		return userAgent;
	}

	/**
	 * While the request is Connecting this returns false, and a Failed request is restarted;
	 * neither case counts the call. Otherwise the stored count rises by one. With threshold 3 and
	 * a stored 1, this call stores 2 and returns false; the next stores 3, shows the dialog and
	 * resets the count to 0.
	 */
	private boolean showAfterCount(Activity activity) {
		if (request == null) {
			return false;
		}
		if (request.getStatus() == RequestState.Connecting) {
			return false;
		} else if (request.getStatus() == RequestState.Failed) {
			request.startRequest();
			return false;
		}
		Context ctx = activity.getApplicationContext();
		count = PrefStore.getCount(ctx, adId);
		++count;
		PrefStore.setCount(ctx, adId, count);
		if (threshold <= 0) {
			threshold = 1;
		}
		if (count >= threshold) {
			dialog = buildDialog(activity);
			// With no stored data or image the raised count is kept, so the next call tries to
			// show again.
			if (dialog == null) {
				return false;
			}
			dialog.show();
			count = 0;
			PrefStore.setCount(ctx, adId, count);
			return true;
		}
		return false;
	}

	/**
	 * The image is loaded only when data exists, and skip means either one is missing. Optional
	 * mode then returns null. Exit mode uses the optional layout with a CloseListener when both
	 * exist. Otherwise it uses the exit layout with an ExitListener, passing data or bitmap even
	 * if null.
	 */
	private Dialog buildDialog(Activity activity) {
		AdData data = (AdData) AdUtils.loadObject(activity, request.getAdDataKey());
		Bitmap bm = null;
		boolean skip = false;
		if (data == null) {
			skip = true;
		} else {
			bm = AdUtils.loadBitmap(activity, request.getAdImageKey());
			if (bm == null) {
				skip = true;
			}
		}
		if (skip && showMode == ShowMode.Optional) {
			return null;
		}
		AdDialog dialog;
		if (showMode == ShowMode.Exit) {
			if (!skip) {
				dialog = new AdDialog(activity, createOptionalLayout(activity));
				dialog.showAd(activity, data, bm, new CloseListener());
			} else {
				dialog = new AdDialog(activity, createExitLayout(activity));
				dialog.showAd(activity, data, bm, new ExitListener());
			}
		} else {
			dialog = new AdDialog(activity, createOptionalLayout(activity));
			dialog.showAd(activity, data, bm, new DefaultListener());
		}
		return dialog;
	}

	private DialogLayout createExitLayout(Activity a) {
		return new ExitLayout(this, a);
	}

	private DialogLayout createOptionalLayout(Activity a) {
		return new OptionalLayout(this, a);
	}

	/**
	 * ダイアログが不要になったタイミングで呼び出し。
	 */
	public void dismiss() {
		if (request != null) {
			request.cancel();
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		request = null;
		Stats.stopCookieSync();
		shown = false;
		Log.i(tag, "end");
	}

	/**
	 * 広告読み込み開始。広告読み込みが不要になった時点でAdManagerに対しdismiss()呼び出しが必要。
	 * 
	 * @param ctx
	 *            呼び出しContext
	 */
	public void start(Context ctx) {
		// Replaces any earlier request without cancelling it; only dismiss cancels a request.
		request = new AdRequest(ctx, adId, placement);
		init(ctx);
		request.startRequest();
	}

	/**
	 * ダイアログ表示タイミングでの呼び出し。表示要件を満たすと、この呼び出し直後にダイアログの表示が行われる。
	 * 
	 * @param activity
	 *            呼び出しActivity
	 * @return 表示が行われた場合はtrue
	 */
	public boolean show(Activity activity) {
		if (showMode == ShowMode.Exit) {
			return showExitDialog(activity);
		}
		return showAfterCount(activity);
	}
}
