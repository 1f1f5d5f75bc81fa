/*
 * Calls each listener in the order added, once per addition, with the same argument; dispatch and
 * addListener lock the list, so they don't interleave across threads.
 */
package jp.obvara;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * イベント通知オブジェクト
 */
public class Notifier {
	private final ArrayList listeners = new ArrayList();
	protected void dispatch(Object arg) {
		synchronized (listeners) {
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				Listener entry = (Listener)it.next();
				entry.onEvent(arg);
			}
		}
	}
	public void addListener(Listener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}
}
