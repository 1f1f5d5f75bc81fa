package jp.valmedex.sdk;

import java.util.ArrayList;

public class AdDispatcher implements AdResponse {
	protected ArrayList listeners = new ArrayList();
	
	public void addListener(AdListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
	
	public void notifyAdReceived(AdResponse ad) {
		// Callbacks run while the lock is held, over a copy, so a callback may add a listener.
		synchronized (listeners) {
			for (Object obj : new ArrayList(listeners)) {
				AdListener listener = (AdListener)obj; 
				listener.onReceiveAd(ad);
			}
		}
	}

	public void notifyAdFailed(AdResponse ad) {
		synchronized (listeners) {
			for (Object obj : new ArrayList(listeners)) {
				AdListener listener = (AdListener)obj; 
				listener.onFailedToReceiveAd(ad);
			}
		}
	}
}
