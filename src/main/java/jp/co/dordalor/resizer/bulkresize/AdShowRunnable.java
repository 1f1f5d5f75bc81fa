/*
 * Polls every 100 ms on the owner's handler until the ad controller has loaded content, then shows
 * the on-demand dialog once. Setting adReady before showing stops both a second dialog and any
 * further reposting.
 */
package jp.co.dordalor.resizer.bulkresize;

import jp.live_aid.aid.AdController;

class AdShowRunnable implements Runnable {

	final ResizeResult owner;
	
    AdShowRunnable(ResizeResult owner) {
    	this.owner = owner;
    }
    
	@Override
	public void run() {
        if (owner.adController.hasLoadedContent() && !owner.adReady) {
            owner.adReady = true;
            owner.adController.showDialog(AdController.DialogType.ON_DEMAND);
        } else if (!owner.adReady) {
        	owner.handler.postDelayed(this, 100);
        }
	}

}
