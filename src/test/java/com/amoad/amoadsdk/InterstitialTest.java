/*
 * Drives AMoAdSdkInterstitialActivity under Robolectric against a StubAdServer whose address is
 * set in the amoad.server system property. Each test serves a /param answer and an /ad page, then
 * starts the activity twice. The first start fetches and caches; the second decides from what was
 * cached whether to show, close or finish with OTHER. The SDK keeps its state in static fields of
 * AMoAdSdkSplash, so each test resets them before it runs. Link handling is tested by calling the
 * page WebView's client directly.
 */
package com.amoad.amoadsdk;

import static jp.co.dordalor.resizer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubAdServer;

/** The interstitial screen against a stand-in ad server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * A minimal ad page with one xapp close link; the tests only cache and load it, never parse
     * it.
     */
    private static final String PAGE = "<html><body>\n<a id=\"next\" class=\"button\" href=\"xapp://close\">next</a>\n</body></html>";
    private StubAdServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubAdServer();
        // Points the SDK at this test's server; noServerEndsWithOther clears the property again so
        // that the fetch fails.
        System.setProperty("amoad.server", "http://" + server.hostPort());
        // The SDK's state is static and lives as long as the app's process.
        AMoAdSdkSplash.setReadyFlg(AMoAdSdkSplash.AsyncTaskStatus.UnKnown);
        AMoAdSdkSplash.removeThreadCallback();
        // A forced flag left true would make isSplashAdDisped show the ad whatever the rules say,
        // as the last test shows.
        AMoAdSdkSplash.forced = false;
    }

    @After
    public void stopServer() {
        System.clearProperty("amoad.server");
        server.close();
    }

    private void serve(boolean enabled, String page) {
        // Every rule is left open: zero frequency, count and time bounds, all weekdays enabled and
        // no minimum run count. Only enabled then decides, as the all-open case in
        // displayRulesEachStopTheAd confirms.
        server.serve("/param", "text/plain", "enabled=" + enabled + "&freq=0&maxCount=0&fromHHMM=0&toHHMM=0"
                + "&mondayEnabled=true&tuesdayEnabled=true&wednesdayEnabled=true&thursdayEnabled=true"
                + "&fridayEnabled=true&saturdayEnabled=true&sundayEnabled=true&minExecCount=0");
        server.serve("/ad", "text/html", page);
    }

    private static AMoAdSdkInterstitialActivity start() {
        // setup() takes the activity through create, start and resume. The wait then holds until
        // the background fetch has left StartThread, so the next start sees its result.
        AMoAdSdkInterstitialActivity activity = Robolectric.buildActivity(AMoAdSdkInterstitialActivity.class).setup().get();
        waitFor(() -> AMoAdSdkSplash.getReadyFlg() != AMoAdSdkSplash.AsyncTaskStatus.StartThread);
        return activity;
    }

    private static WebView page(Activity activity) {
        // The WebView is the first child of the first child of the content frame, so this helper
        // depends on that nesting.
        return (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** A first start that fetches, then a start that shows the cached page. */
    private AMoAdSdkInterstitialActivity display() {
        serve(true, PAGE);
        start();
        AMoAdSdkInterstitialActivity shown = start();
        // The second start must stay open, or the link tests would act on a finished screen.
        assertFalse(shown.isFinishing());
        return shown;
    }

    @Test
    public void firstStartFetchesThenTheCachedPageShows() throws Exception {
        serve(true, PAGE);
        AMoAdSdkInterstitialActivity first = start();
        // With nothing cached yet, the first start finishes with OTHER after requesting /param and
        // then /ad, each with the app key.
        assertEquals(AMoAdSdkInterstitialActivity.OTHER, shadowOf(first).getResultCode());
        assertTrue(first.isFinishing());
        assertTrue(server.requests.get(0).startsWith("/param?appKey=resizer-app-key"));
        assertTrue(server.requests.get(1).startsWith("/ad?appKey=resizer-app-key&"));
        // The fetched page is stored in the private file CACHE_FILE_NAME_P.
        assertTrue(first.getFileStreamPath(AMoAdSdkSplash.CACHE_FILE_NAME_P).exists());

        // The show count is read before the second start, so the check expects exactly one more,
        // for example 0 then 1.
        int shows = Util.getShowCount(first);
        AMoAdSdkInterstitialActivity second = start();
        assertFalse(second.isFinishing());
        String cache = second.getFileStreamPath(AMoAdSdkSplash.CACHE_FILE_NAME_P).getPath();
        assertEquals("file://" + cache, shadowOf(page(second)).getLastLoadedUrl());
        assertEquals(shows + 1, Util.getShowCount(second));

        // A server that stalls in the body cannot hold the cache lock for good: reads time out.
        Method open = AMoAdSdkSplash.class.getDeclaredMethod("getHttpURLConnection", String.class);
        open.setAccessible(true);
        // getHttpURLConnection is private, so it is called by reflection on the singleton; only
        // the connection's read timeout is checked.
        HttpURLConnection con = (HttpURLConnection) open.invoke(AMoAdSdkSplash.getInstance(), "http://" + server.hostPort() + "/ad");
        assertTrue(con.getReadTimeout() > 0);
        con.disconnect();
    }

    @Test
    public void disabledAdsClose() {
        // With enabled=false cached from the first start, the second start finishes with CLOSE
        // instead of showing.
        serve(false, PAGE);
        start();
        AMoAdSdkInterstitialActivity second = start();
        assertEquals(AMoAdSdkInterstitialActivity.CLOSE, shadowOf(second).getResultCode());
        assertTrue(second.isFinishing());
    }

    @Test
    public void noAdPageLeavesNoCache() {
        // A page with the no_ad meta tag is not cached, so the second start has nothing to show
        // and finishes with OTHER.
        serve(true, "<html><head><meta name=\"no_ad\" content=\"cannot get ads.\"/></head></html>");
        AMoAdSdkInterstitialActivity first = start();
        assertFalse(first.getFileStreamPath(AMoAdSdkSplash.CACHE_FILE_NAME_P).exists());
        AMoAdSdkInterstitialActivity second = start();
        assertEquals(AMoAdSdkInterstitialActivity.OTHER, shadowOf(second).getResultCode());
        assertTrue(second.isFinishing());
    }

    @Test
    public void noServerEndsWithOther() {
        // With no server property the fetch fails and the flag ends at ErrorThread; the next start
        // then finishes with OTHER.
        System.clearProperty("amoad.server");
        start();
        assertEquals(AMoAdSdkSplash.AsyncTaskStatus.ErrorThread, AMoAdSdkSplash.getReadyFlg());
        AMoAdSdkInterstitialActivity second = start();
        assertEquals(AMoAdSdkInterstitialActivity.OTHER, shadowOf(second).getResultCode());
        assertTrue(second.isFinishing());
    }

    private static boolean link(Activity activity, String url) {
        WebView view = page(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Calls the page client's shouldOverrideUrlLoading directly; true means the client handled
        // the URL itself instead of the WebView loading it.
        return client.shouldOverrideUrlLoading(view, url);
    }

    @Test
    public void xappLinksDriveTheScreen() throws Exception {
        AMoAdSdkInterstitialActivity shown = display();
        assertTrue(link(shown, "xapp://toast?text=hi"));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        assertTrue(link(shown, "xapp://wall"));
        assertEquals(AMoAdSdkWallActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());

        int before = server.requests.size();
        assertTrue(link(shown, "xapp://ad?appKey=k&name=n&appendix=a"));
        waitFor(() -> server.requests.size() > before);
        assertEquals("/click?appKey=k&name=n&appendix=a", server.requests.get(before));

        // A dialog link of type error finishes the screen with ERROR, so the close and kill links
        // each need a fresh start from the cached page.
        assertTrue(link(shown, "xapp://dialog?type=error&show=true"));
        assertEquals(AMoAdSdkInterstitialActivity.ERROR, shadowOf(shown).getResultCode());
        assertTrue(shown.isFinishing());

        AMoAdSdkInterstitialActivity closing = start();
        assertTrue(link(closing, "xapp://close"));
        assertEquals(AMoAdSdkInterstitialActivity.CLOSE, shadowOf(closing).getResultCode());
        AMoAdSdkInterstitialActivity killed = start();
        assertTrue(link(killed, "xapp://kill"));
        assertEquals(AMoAdSdkInterstitialActivity.KILL, shadowOf(killed).getResultCode());
    }

    @Test
    public void otherLinksOpenOutsideTheApp() {
        AMoAdSdkInterstitialActivity shown = display();
        // A link outside the xapp scheme is loaded in hiddenWebView, not in the visible page.
        String play = "https://play.google.com/store/apps/details?id=com.example.game";
        assertTrue(link(shown, play));
        assertEquals(play, shadowOf(shown.hiddenWebView).getLastLoadedUrl());

        WebViewClient hidden = shadowOf(shown.hiddenWebView).getWebViewClient();
        hidden.shouldOverrideUrlLoading(shown.hiddenWebView, play);
        Intent market = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.game"), market.getData());

        hidden.shouldOverrideUrlLoading(shown.hiddenWebView, "http://ad.test/page?x=1");
        Intent browser = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://ad.test/page?x=1"), browser.getData());
    }

    @Test
    public void displayRulesEachStopTheAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AMoAdSdkSplash sdk = AMoAdSdkSplash.getInstance();
        // allow restores the all-open rules before each case, so each assertion below fails on one
        // rule only.
        Runnable allow = () -> {
            AMoAdSdkSplash.freq = 0;
            AMoAdSdkSplash.maxCount = 0;
            AMoAdSdkSplash.count = 0;
            AMoAdSdkSplash.fromHHMM = 0;
            AMoAdSdkSplash.toHHMM = 0;
            AMoAdSdkSplash.mondayEnabled = AMoAdSdkSplash.tuesdayEnabled = AMoAdSdkSplash.wednesdayEnabled = true;
            AMoAdSdkSplash.thursdayEnabled = AMoAdSdkSplash.fridayEnabled = true;
            AMoAdSdkSplash.saturdayEnabled = AMoAdSdkSplash.sundayEnabled = true;
            AMoAdSdkSplash.minExecCount = 0;
        };
        allow.run();
        assertTrue(sdk.isSplashAdDisped(activity));

        // maxCount 3 with count already at 3 means the limit has been reached.
        AMoAdSdkSplash.maxCount = 3;
        AMoAdSdkSplash.count = 3;
        assertFalse(sdk.isSplashAdDisped(activity));
        allow.run();
        // One draw in 10000 comes out a multiple of 20000 (zero) and would show.
        AMoAdSdkSplash.freq = 20000;
        assertFalse(sdk.isSplashAdDisped(activity));
        allow.run();
        // The bound set depends on the clock: before 23:00 the start becomes 2300, and from 23:00
        // on the end becomes 0100. Either way the test expects the ad to be refused.
        int now = Integer.parseInt(new SimpleDateFormat("HHmm").format(new Date()));
        if (now < 2300) {
            AMoAdSdkSplash.fromHHMM = 2300;
        } else {
            AMoAdSdkSplash.toHHMM = 100;
        }
        assertFalse(sdk.isSplashAdDisped(activity));
        allow.run();
        // Only today's flag is turned off; default covers Sunday, the one day not listed.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY: AMoAdSdkSplash.mondayEnabled = false; break;
            case Calendar.TUESDAY: AMoAdSdkSplash.tuesdayEnabled = false; break;
            case Calendar.WEDNESDAY: AMoAdSdkSplash.wednesdayEnabled = false; break;
            case Calendar.THURSDAY: AMoAdSdkSplash.thursdayEnabled = false; break;
            case Calendar.FRIDAY: AMoAdSdkSplash.fridayEnabled = false; break;
            case Calendar.SATURDAY: AMoAdSdkSplash.saturdayEnabled = false; break;
            default: AMoAdSdkSplash.sundayEnabled = false; break;
        }
        assertFalse(sdk.isSplashAdDisped(activity));
        allow.run();
        // One recorded run against a minimum of 2 holds the ad back.
        AMoAdSdkSplash.minExecCount = 2;
        Util.setExecCount(activity, 1);
        assertFalse(sdk.isSplashAdDisped(activity));

        // The forced extra shows the ad whatever the rules say.
        Activity forced = Robolectric.buildActivity(Activity.class,
                new Intent().putExtra(AMoAdSdkInterstitialActivity.INTENT_FORCED_KEY, "true")).setup().get();
        // minExecCount 2 is still in force from the previous case, so a true result here comes
        // from the forced extra that loadPreIntentPram reads from this activity's intent.
        sdk.loadPreIntentPram(forced);
        assertTrue(sdk.isSplashAdDisped(forced));
    }
}
