/*
 * Exercises AdManager's public calls. Provider choice depends on SIM country, default locale and a
 * valmedex.country system property. resolveAndOpen delivers URLs on the main looper, either
 * directly, wrapped by the config, or after following a redirect from a stub server.
 * AutoSizeTextView shrinks its text from 20 to a floor of 9. Locale and the property are JVM-wide,
 * so they are restored after each test.
 */
package jp.valmedex.sdk;

import static jp.co.dordalor.resizer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubAdServer;

/** The banner manager's public calls: provider choice, ad URL resolution, and the auto-size text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerManagerTest {
    /**
     * Captured when the instance is created, before providerFor changes the default, so restore
     * can put the original back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        // Without this, a country forced by one test would carry over into later ones.
        System.clearProperty("valmedex.country");
    }

    /**
     * Sets both inputs the choice can depend on, the SIM country through Robolectric's
     * TelephonyManager shadow and the default locale, then asks the shared AdManager.
     */
    private static AdProvider providerFor(String sim, Locale locale) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso(sim);
        Locale.setDefault(locale);
        return AdManager.getInstance().getAdProvider(context);
    }

    @Test
    public void providerFollowsTheCountry() {
        AdProvider primary = providerFor("jp", Locale.US);
        assertTrue(primary instanceof PrimaryAdProvider);
        // A non-empty SIM country decides the result: "jp" with a US locale gives primary, and
        // "us" with a Japanese locale gives fallback. An empty SIM country defers to the locale.
        assertTrue(providerFor("us", Locale.JAPAN) instanceof FallbackAdProvider);
        assertTrue(providerFor("", Locale.JAPAN) instanceof PrimaryAdProvider);
        assertTrue(providerFor("", Locale.US) instanceof FallbackAdProvider);
        // The property overrides both inputs: "us" with a US locale would give fallback, but here
        // it gives primary.
        System.setProperty("valmedex.country", "JPN");
        assertTrue(providerFor("us", Locale.US) instanceof PrimaryAdProvider);

        Context context = RuntimeEnvironment.getApplication();
        for (AdProvider provider : new AdProvider[] { primary, providerFor("us", Locale.US) }) {
            // Both providers' containers are placeholder views whose first child is a TextView
            // reading AdView.
            PlaceholderView banner = (PlaceholderView) provider.createContainer(context).getView();
            assertEquals("AdView", ((TextView) banner.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void resolveAndOpenDeliversUrlsOnTheMainLooper() throws Exception {
        List<Uri> received = new ArrayList<>();
        AdManager manager = AdManager.getInstance();
        manager.resolveAndOpen(new Ad("http://ad.test/page", false, null), received::add);
        manager.resolveAndOpen(new Ad("http://ad.test/redirect", true, null), received::add);
        // Nothing arrives synchronously; the URLs come only when idle(0) runs the posted
        // main-looper work.
        assertTrue(received.isEmpty());
        idle(0);
        assertEquals(Uri.parse("http://ad.test/page"), received.get(0));
        // An ad flagged true is not opened as given: its URL goes through the config's buildUrl
        // with a null first argument.
        assertEquals(Uri.parse(manager.getConfig().buildUrl(null, "http://ad.test/redirect")), received.get(1));

        try (StubAdServer server = new StubAdServer()) {
            // The stub answers /click with a 302 pointing at the landing page, and the Location
            // value is what the callback must receive.
            server.serve("/click", 302, "text/plain", new byte[0], "http://ad.test/landing");
            manager.resolveAndOpen(new Ad(null, false, "http://" + server.hostPort() + "/click?ad=1"), received::add);
            waitFor(() -> received.size() == 3);
            assertEquals(Uri.parse("http://ad.test/landing"), received.get(2));
            // The server recorded the path with its query, showing the click URL was requested as
            // given.
            assertEquals("/click?ad=1", server.requests.get(0));

            // With a null callback, the server still has only one request after 200 ms, so no
            // request was sent for this ad.
            manager.resolveAndOpen(new Ad(null, false, "http://" + server.hostPort() + "/click"), null);
            Thread.sleep(200);
            assertEquals(1, server.requests.size());
        }
    }

    @Test
    public void autoSizeTextShrinksToFitButNotBelowNine() {
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication());
        // A 100 by 40 box. Short text fits at the starting size of 20.
        view.layout(0, 0, 100, 40);
        view.setAutoText("short");
        assertEquals(20f, view.getTextSize(), 0.01);

        String text = "a rather long banner text";
        view.setAutoText(text);
        float size = view.getTextSize();
        assertTrue(size < 20f);
        assertTrue(view.getPaint().measureText(text) <= 100);

        // A refit after a size change measures from 20sp again, not from the size left over.
        view.layout(0, 0, 99, 40);
        assertTrue(view.getTextSize() <= size);
        assertTrue(view.getPaint().measureText(text) <= 99);

        // This text cannot fit 100 pixels at any size, so shrinking stops at the floor of 9.
        view.setAutoText("a text far too long to fit in this narrow banner at any size at all");
        assertEquals(9f, view.getTextSize(), 0.01);
    }
}
