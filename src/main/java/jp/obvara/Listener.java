/*
 * Receives the argument of each event a Notifier dispatches.
 */
package jp.obvara;

import java.util.EventListener;

/**
 * イベント伝搬用リスナー
 */
public interface Listener extends EventListener {
	void onEvent(Object arg);
}
