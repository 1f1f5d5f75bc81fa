package jp.valmedex.sdk;

/**
 * The provider outside Japan. With no ad network it shows the placeholder banner.
 */
public class FallbackAdProvider extends BannerAdProvider {
}
