/*
 * Holds the one shared AdManager, whose kind is chosen by isSupported() when this class first
 * loads.
 */
package jp.valmedex.sdk;

public class AdManagerHolder {
    static protected AdManager instance =
        AdManager.isSupported() ? new FallbackAdManager() : new AdManager();
}
