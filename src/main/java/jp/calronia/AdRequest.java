/*
 * Drives ad fetching for one sid. startRequest clears the cached ad files, joins the ids of ads
 * already received and launches an AdFetchTask, which calls back here for the URL, the fetch, the
 * image and the id bookkeeping. status, requestCount, context and sid are package-visible because
 * the task reads and writes them, and callers poll getStatus for the outcome. Cache file names
 * come from sid, so two requests with the same sid share files.
 */
package jp.calronia;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * 広告サーバへのリクエスト.
 * 
 */
class AdRequest {
    /**
     * Number of successful fetches so far, sent as the count parameter.
     */
    int requestCount = 0;
    
	/**
	 * Ad ids as boxed Integers, kept in first-seen order with no duplicates.
	 */
	private List adIds = new ArrayList();
	private Placement orientation = Placement.Auto;
	
	Context context = null;
	String sid = "";
	private NetworkHelper storage = new NetworkHelper();
	private AdFetchTask task = null;

	RequestState status = RequestState.Waiting;

	public AdRequest(Context context, String sid, Placement orientation) {
	    this.context = context;
	    this.sid = sid;
	    this.orientation = orientation;
	}

    Bitmap loadImage(String imageUrl) {
        return storage.fetchBitmap(imageUrl);
    }

    /**
     * The three empty outcomes differ only in the log: a null body means the fetch failed, and an
     * empty or unparsable body means no ad. All three return null.
     */
    final AdData fetchAd(Context context, String url) {
        AdData ad = null;
        String params = storage.fetchString(context, url, new CookieBridge());
        if (params == null) {
            Log.i(AdManager.tag, "fail receive ad");
        } else if ("".equals(params)) {
            Log.i(AdManager.tag, "empty ad");
        } else {
            ad = ActionParser.parse(params);
            if (ad == null) {
                Log.i(AdManager.tag, "empty ad");
            }
        }
        return ad;
    }

    void addId(int id) {
		// Autoboxing makes contains compare Integer values, so an id already seen is not added
		// twice.
		if (!adIds.contains(id)) {
			adIds.add(id);
		}
	}

	final void incrementRequestCount() {
		++requestCount;
	}

	/**
	 * Joins the ids with "|" and no trailing separator, so [12, 7, 30] gives "12|7|30". An empty
	 * list gives "", which buildAdUrl treats as no aid parameter.
	 */
	private String buildIdList() {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		Iterator iter = adIds.iterator();
		while (iter.hasNext()) {
			if (first == false) {
				sb.append("|");
			}
			sb.append(iter.next());
			first = false;
		}
		return sb.toString();
	}

	/**
	 * パラメータ切り替え.
	 * @param context Context
	 * @return orientationParams
	 */
	public String getOrientationParam(Context context) {
		// 向き
		Placement orientation = this.orientation;

		// Auto is resolved from the current configuration on every call, so rotating the device
		// between requests changes what is sent.
		if (Placement.Auto == orientation) {
			// 自動判定
			int ort = context.getResources().getConfiguration().orientation;
			// Any value other than landscape, including undefined, counts as portrait.
			if (Configuration.ORIENTATION_LANDSCAPE == ort) {
				// ランドスケープ
				orientation = Placement.Landscape;

			} else {
				// ポートレート
				orientation = Placement.Portrait;
			}
		}

		// ランドスケープ
		String orientationParams = "portrait";
		if (Placement.Landscape == orientation) {
			orientationParams = "landscape";
		}

		return orientationParams;
	}

	/**
	 * リクエストurl作成.
	 * @param sid sid
	 * @param orientation orientation
	 * @param count count
	 * @param aids aids
	 * @return url
	 */
	public String buildAdUrl(String sid, String orientation, int count, String aids) {
		// 接続先
		String schema = "http";
		// host[:port] of the ad server; a run or a test may point it elsewhere
		String host = System.getProperty("calronia.ad.host", "d.adserver.example");
		String path = "/ad/json/";

		String url = "";

		// With a null or empty sid no URL is built and "" is returned.
		if ((sid != null) && !("".equals(sid))) {
			Uri.Builder builder = new Uri.Builder();
			builder.scheme(schema);
			builder.authority(host);
			builder.path(path);
			builder.appendQueryParameter("sid", sid);
			if ((orientation != null) && !("".equals(orientation))) {
				builder.appendQueryParameter("orientation", orientation);
			}
			builder.appendQueryParameter("app", Integer.toString(1));
			builder.appendQueryParameter("count", Integer.toString(count));
			if (!"".equals(aids)) {
				builder.appendQueryParameter("aid", aids);
			}
			url = builder.build().toString();
		}
		return url;
	}

	/**
	 * 状態取得.
	 * @return status
	 */
	public RequestState getStatus() {
		return status;
	}

	/**
	 * リクエスト実行.
	 */
	public void startRequest() {
		// Resets to Waiting even when there is no context, so a caller no longer sees a previous
		// Failed or Received.
		status = RequestState.Waiting;

		if (context == null) {
			// コンテキストがない場合は何もしない
			return;

		} else {
			// キャッシュ削除
			clearCache();

			// リクエスト開始
			try {
				// clearCache has just run, so no stale ad stays on disk while the new task works.
				// The id list is fixed at this point for the task.
				String ids = buildIdList();
				
				task = new AdFetchTask(this, ids);
				// An AsyncTask can execute only once, hence a new task for each request. If the
				// executor refuses it, the status becomes Failed instead of staying Waiting.
				task.execute(new String[0]);

			} catch (RejectedExecutionException e) {
				Log.i(AdManager.tag, "request failed");
				status = RequestState.Failed;
			}
		}
	}

	/**
	 * リクエスト中止.
	 */
	public void cancel() {
		// cancel(true) may interrupt the running work; onCancelled then clears the cache and sets
		// Failed.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	/**
	 * キャッシュキー:本文.
	 * @return String
	 */
	public String getAdDataKey() {
		// For sid "abc" this names the private file "__bead_opt_data__abc"; the image key follows
		// the same pattern.
		return "__bead_opt_data__" + sid;
	}

	/**
	 * キャッシュキー:画像.
	 * @return String
	 */
	public String getAdImageKey() {
		return "__bead_opt_image__" + sid;
	}

	/**
	 * キャッシュを消す.
	 */
	public void clearCache() {
		// データ削除
		if (context != null) {
			// deleteFile just returns false for an absent file, so clearing an empty cache is
			// harmless.
			context.deleteFile(getAdDataKey());
			context.deleteFile(getAdImageKey());
		}
	}
}
