/*
 * Wraps an ad's view together with a dispatcher holding the listeners that are told about this
 * ad's results.
 */
package jp.valmedex.sdk;

import android.view.View;

public class AdViewContainer implements AdResponse {
	protected AdDispatcher listeners = new AdDispatcher();
	protected View view;

    AdViewContainer (View view) {
        this.view = view;
    }

	public View getView() {
		return view;
	}

	public void addListener(AdListener listener) {
		listeners.addListener(listener);
	}	
}
