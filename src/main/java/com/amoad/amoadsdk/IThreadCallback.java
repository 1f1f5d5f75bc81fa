/*
 * Callback told when an ad fetch has finished; implementers react in endAdCallback.
 */
package com.amoad.amoadsdk;

/**
 * 広告取得完了の通知先
 */
interface IThreadCallback {
	void endAdCallback();
}
