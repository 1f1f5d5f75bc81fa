/*
 * Callback without arguments that signals that a piece of work has completed.
 */
package jp.valmedex.sdk;

public interface CompletionListener {

    public abstract void onComplete();

}
