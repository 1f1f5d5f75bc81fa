package jp.valmedex.sdk;

import android.content.Context;

public abstract class AdProvider {
    /**
     * This is null until setTargetingInfo is called, so subclasses must handle null.
     */
    protected TargetingInfo targetingInfo = null;
    
    public abstract void onStart();
    public abstract void onStop();
    
    public void setTargetingInfo(TargetingInfo targeting) {
    	this.targetingInfo = targeting;
    }
    
    /**
     * Create container view for ad data. To obtain view, use {@link AdViewContainer#getView()}.
     */
    public abstract AdViewContainer createContainer(Context context);
}
