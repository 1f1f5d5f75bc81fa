package jp.valmedex.sdk;

/**
 * Marker interface for ad objects passed to {@link AdListener}.
 */
public interface AdResponse {
}
