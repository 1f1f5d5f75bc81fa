/*
 * Tests two AdMob custom-event banner adapters and BypassClickView under Robolectric. The
 * StubAdServer is set as the JVM's HTTP proxy, so requests for any ad host reach it and its log
 * holds full absolute URLs. A Banner listener counts successes and failures, and settle() waits
 * and then idles the main looper so that a late second report would still be counted. Adapters
 * take a comma-separated server parameter; malformed ones fail at once without a request.
 */
package com.jalreza;

import static jp.co.dordalor.resizer.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.jalreza.adapters.BypassClickAdapter;
import com.jalreza.bpc.BypassClickMediationAdapter;
import com.jalreza.bpc.BypassClickView;
import com.jalreza.icon.IconMediationAdapter;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubAdServer;

/** The AdMob banner adapters and ad views, against a stand-in ad server used as the HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerAdaptersTest {
    private StubAdServer server;
    private Activity activity;

    /** Does AdMob's part: counts what the adapter reports. */
    static class Banner implements CustomEventBannerListener {
        /**
         * The last view delivered and how many times each callback ran; the tests expect exactly
         * one report per request.
         */
        View received;
        int receivedCount;
        int failedCount;

        @Override
        public void onReceivedAd(View view) {
            received = view;
            receivedCount++;
        }

        @Override
        public void onFailedToReceiveAd() {
            failedCount++;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new StubAdServer();
        // Plain http traffic goes through the server as a proxy, so the ad hosts in the expected
        // URLs never need to resolve.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        AdstirTerminate.init(activity);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.close();
    }

    private void serveAd(String path) {
        server.serve(path, "text/html", "<html><body>ad</body></html>");
    }

    private static void settle() throws InterruptedException {
        // Gives background requests 300 ms, then runs queued main-looper work, so callbacks that
        // arrive after the first are seen.
        Thread.sleep(300);
        idle(0);
    }

    @Test
    public void bypassClickAdapterRequestsAndReportsOnce() throws Exception {
        serveAd("/ad/");
        Banner banner = new Banner();
        // abc,12 splits into symbol abc and space_no 12, as the expected query shows.
        new BypassClickMediationAdapter().requestBannerAd(banner, activity, "bpc", "abc,12", null, null, null);
        waitFor(() -> banner.receivedCount > 0);
        settle();
        assertEquals(1, banner.receivedCount);
        assertTrue(banner.received instanceof BypassClickView);
        // origin is the app's package, uid is hex digits and dashes, and t is decimal digits, so
        // the last two may differ between runs.
        assertTrue(server.requests.get(0).matches("http://dist\\.bpc\\.ads\\.example/ad/\\?symbol=abc&space_no=12"
                + "&origin=jp\\.co\\.dordalor\\.resizer&uid=[0-9a-f-]+&t=\\d+"));

        // An HTTP 500 for the same path makes the next request fail once and deliver no view.
        server.serve("/ad/", 500, "text/plain", new byte[0], null);
        Banner failing = new Banner();
        new BypassClickMediationAdapter().requestBannerAd(failing, activity, "bpc", "abc,12", null, null, null);
        waitFor(() -> failing.failedCount > 0);
        settle();
        assertEquals(1, failing.failedCount);
        assertEquals(0, failing.receivedCount);

        Banner bad = new Banner();
        // abc lacks a space number and abc,x has a non-numeric one. Both fail synchronously, and
        // the request count stays at the two made above.
        new BypassClickMediationAdapter().requestBannerAd(bad, activity, "bpc", "abc", null, null, null);
        new BypassClickMediationAdapter().requestBannerAd(bad, activity, "bpc", "abc,x", null, null, null);
        assertEquals(2, bad.failedCount);
        assertEquals(2, server.requests.size());
    }

    @Test
    public void iconAdapterRequestsWithItsThreeParameters() throws Exception {
        serveAd("/ad/");
        Banner banner = new Banner();
        // The icon adapter's parameter has three parts: abc,1,2 becomes symbol, space_no and
        // count.
        new IconMediationAdapter().requestBannerAd(banner, activity, "icon", "abc,1,2", null, null, null);
        waitFor(() -> banner.receivedCount > 0);
        assertTrue(server.requests.get(0).startsWith("http://dist.icon.ads.example/ad/?symbol=abc&space_no=1&count=2&origin="));

        Banner bad = new Banner();
        // Two parts are too few for this adapter, so it fails without sending a request.
        new IconMediationAdapter().requestBannerAd(bad, activity, "icon", "abc,1", null, null, null);
        assertEquals(1, bad.failedCount);
        assertEquals(1, server.requests.size());
    }

    /** Inflates one of the test layouts that aapt compiled into target/test-layouts.ap_. */
    private BypassClickView inflate(String layout) throws Exception {
        // AssetManager's constructor and addAssetPath are called by reflection to read the layouts
        // straight from the compiled package file.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, new File("target/test-layouts.ap_").getAbsolutePath());
        XmlResourceParser parser = assets.openXmlResourceParser("res/layout/" + layout + ".xml");
        return (BypassClickView) LayoutInflater.from(activity).inflate(parser, null);
    }

    @Test
    public void inflatedViewStartsWhenAttachedAndRefreshesUntilTerminated() throws Exception {
        serveAd("/ad/");
        BypassClickView view = inflate("bypass_click_view");
        // Inflating alone sends nothing; requests begin only once the view is attached as content.
        settle();
        assertTrue(server.requests.isEmpty());
        activity.setContentView(view);
        // Three or more requests with a single child show the view refreshing and replacing its ad
        // rather than stacking children.
        waitFor(() -> server.requests.size() >= 3 && view.getChildCount() == 1);
        // The ad child is centred horizontally.
        assertEquals(Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) view.getChildAt(0).getLayoutParams()).gravity);

        // The editor's onDestroy stops every view still refreshing.
        startEdit(writeImage("terminate.jpg", 40, 30)).pause().stop().destroy();
        settle();
        // Two settles with no new requests between them show that refreshing has stopped.
        int stopped = server.requests.size();
        settle();
        assertEquals(stopped, server.requests.size());

        // The bypass_click_view_no_media layout makes the view log param err under the
        // BypassClickView tag.
        inflate("bypass_click_view_no_media");
        assertTrue(ShadowLog.getLogsForTag("BypassClickView").stream().anyMatch(l -> l.msg.equals("param err")));
    }

    @Test
    public void bypassClickAdapterShowsOnAdAndHidesOnFailure() throws Exception {
        serveAd("/ad/");
        View shown = new BypassClickAdapter(activity, "abc", 12).getView();
        // The view is set INVISIBLE first, so waiting for VISIBLE shows that the loaded ad made it
        // visible.
        shown.setVisibility(View.INVISIBLE);
        waitFor(() -> shown.getVisibility() == View.VISIBLE);

        // A 404 answer hides the adapter's view with GONE.
        server.serve("/ad/", 404, "text/plain", new byte[0], null);
        View hidden = new BypassClickAdapter(activity, "abc", 12).getView();
        waitFor(() -> hidden.getVisibility() == View.GONE);
    }
}
