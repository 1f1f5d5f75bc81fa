package jp.valmedex.sdk;

/**
 * The manager for runtimes that can tell the country: it registers the fallback provider beside
 * the primary one.
 */
public class FallbackAdManager extends AdManager {
	protected FallbackAdManager() {
		super();
		// Runs after AdManager's own constructor has finished.
		setAdProvider(new FallbackAdProvider());
	}
}
