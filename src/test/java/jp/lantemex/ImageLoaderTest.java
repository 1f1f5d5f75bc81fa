package jp.lantemex;

import static jp.co.dordalor.resizer.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The image loader thread, its callback on the looper, and assets by file:///android_asset/ URI. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @Test
    public void loadThreadCachesAndCallsBackOnTheLooper() throws Exception {
        // The 30 by 20 size given here is what the intrinsic width of the loaded drawable is later
        // checked against.
        File image = writeImage("loader.png", 30, 20);
        String url = Uri.fromFile(image).toString();
        List<Drawable> loaded = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        ImageCache cache = new ImageCache();
        LoadCallback callback = (drawable, from) -> {
            loaded.add(drawable);
            urls.add(from);
        };
        // The handler gets the same cache and URL as the thread and delivers on the main looper,
        // so the callback runs there and not on the loader thread.
        new LoadThread(cache, url, new CallbackHandler(cache, Looper.getMainLooper(), callback, url)).start();
        // Delivery happens on the looper after the thread finishes, so the test polls until
        // exactly one drawable has arrived.
        waitFor(() -> loaded.size() == 1);
        assertEquals(30, loaded.get(0).getIntrinsicWidth());
        assertEquals(url, urls.get(0));

        String missing = "file:///nowhere/none.png";
        Thread failing = new LoadThread(cache, missing, new CallbackHandler(cache, Looper.getMainLooper(), callback, missing));
        failing.start();
        // Joining first guarantees the loader thread has finished. Idling the looper then runs
        // anything it posted, so a callback for the missing file could not still be pending when
        // the count is checked.
        failing.join();
        idle(0);
        assertEquals(1, loaded.size());
    }

    @Test
    public void assetLoaderOpensAssetUris() throws Exception {
        // AssetManager's no-argument constructor and addAssetPath are not part of the public SDK,
        // so they are reached by reflection.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, new File("target/test-layouts.ap_").getAbsolutePath());
        // Overriding getAssets makes AssetLoader read from this manager instead of the
        // application's own assets.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        try (InputStream in = AssetLoader.open(context, Uri.parse("file:///android_asset/banner.txt"))) {
            // The expected text includes the trailing newline, so the asset's bytes must come back
            // unchanged.
            assertEquals("banner asset\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
