/*
 * Runs every 100 ms on the owner's handler, handing any pending thumbnail requests to the loader
 * with the ImageSelect as context, and always reposts itself.
 */
package jp.co.dordalor.resizer.bulkresize;

/**
 * 
 * 繰り返しグリッド用のサムネイル読み込みの処理待ち
 * &nbsp;が存在するか確認して、存在すれば、読み込み処理を開始する処理
 */
class ImageRefreshRunnable implements Runnable {
	final ImageSelect owner;
	
    ImageRefreshRunnable(ImageSelect owner) {
    	this.owner = owner;
    }
	
	@Override
	public void run() {
        if (owner.imageLoader.hasPending()) {
        	owner.imageLoader.processPending(owner);
        }
        owner.handler.postDelayed(this, 100);
	}

}
