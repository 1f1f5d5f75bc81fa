package jp.co.dordalor.resizer.bulkresize;

/**
 * 繰り返しフォルダ用のサムネイル読み込みの処理待ち
 * &nbsp;が存在するか確認して、存在すれば、読み込み処理を開始する処理
 *
 */
class FolderRefreshRunnable implements Runnable{

	final FolderSelect owner;
	
    FolderRefreshRunnable(FolderSelect owner) {
    	this.owner = owner;
    }
    
	@Override
	public void run() {
        // This runs on every pass of the handler and reposts itself each time. processPending
        // starts only as many loads as its own limit allows.
        if (owner.imageLoader.hasPending()) {
        	owner.imageLoader.processPending(owner);
        }
        // 自分自身を再度実行 (a short delay lets the main looper go idle)
        owner.handler.postDelayed(this, 100);
	}

}
