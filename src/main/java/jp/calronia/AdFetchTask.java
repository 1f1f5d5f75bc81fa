/*
 * Fetches one ad off the UI thread for its owning AdRequest. It builds the URL from the owner's
 * sid, orientation, request count and id list, then downloads and parses the ad and downloads its
 * image. It stores both under the owner's cache keys and records the ad id. The outcome sets the
 * owner's status to Received, which also bumps the count, or to Failed. A cancel clears the cache
 * and also marks Failed.
 */
package jp.calronia;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

class AdFetchTask extends AsyncTask {
    
    final AdRequest owner;
    /**
     * The pipe-joined ad ids captured when the task was created, so ids added later are not sent
     * by this run.
     */
    private String idList = "";
    
	
    public AdFetchTask(AdRequest owner, String idList) {
    	this.owner = owner;
        this.idList = idList;
    }

	@Override
    protected Object doInBackground(Object... params) {
        // AdRequest executes with a String[], which is what makes this cast hold; the params
        // themselves are not used.
        return requestAd((String[])params);
    }
    
    protected Boolean requestAd(String... params) {
        boolean result = false;
        Log.i(AdManager.tag, "start");

        // ステータスを接続中に
        owner.status = RequestState.Connecting;

        String url = owner.buildAdUrl(owner.sid, owner.getOrientationParam(owner.context), owner.requestCount, idList);
        AdData ad = owner.fetchAd(owner.context, url);

        // A null ad (failed fetch, empty body or unparsable body) or a null bitmap ends the run
        // with false before anything is saved.
        if (ad == null) {
            return false;
        }

        // 画像取得
        String imageUrl = ad.getImageUrl();
        Bitmap bitmap = owner.loadImage(imageUrl);
        if (bitmap == null) {
            return false;
        }

        // 保存
        AdUtils.saveObject(owner.context, ad, owner.getAdDataKey());
        // saveBitmap recycles the bitmap after compressing it.
        AdUtils.saveBitmap(owner.context, bitmap, owner.getAdImageKey(), Bitmap.CompressFormat.PNG);

        // IDリストに追加
        owner.addId(ad.getAdId());

        result = true;
        Log.i(AdManager.tag, "receive ad");
        return result;
	}
	
	protected void handleResult(Boolean result) {
	    // Runs on the UI thread. Because requestCount grows only after a success, the count
	    // parameter equals the number of successful fetches.
	    super.onPostExecute(result);
	    
		// ステータスを受信済みに
	    if (result) {
		    owner.status = RequestState.Received;
			owner.incrementRequestCount();
			
	    } else {
	    	owner.status = RequestState.Failed;
	    }
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Boolean)result);
	}

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.i(AdManager.tag, "cancel request");
        
        // Deletes any ad data and image this run may already have saved.
        owner.clearCache();
        owner.status = RequestState.Failed;
    }
}
