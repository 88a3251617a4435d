/*
 * Tests ImageLoader against a local HTTP server that returns one bundled PNG for any path ending
 * in ".png" and 404 for anything else. The server records every requested path. Loads finish
 * asynchronously, so each test polls with waitFor, which sleeps and drains the main looper so
 * posted results get delivered. The tests cover choosing an image version by size, keeping a shown
 * bitmap alive after Glide's memory cache is cleared, a GIF with no versions, and a failed
 * download reaching the failure callback.
 */
package uk.co.valroro.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import uk.co.valroro.model.ImageVersion;
import uk.co.valroro.model.ImageVersions;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, which is why it is a
     * copy-on-write list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();

    @Before
    public void startImageServer() throws Exception {
        // The same bytes answer every found path, so tests tell requests apart only by path.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/broken_image.png"));
        // Port 0 lets the system pick a free port. url() reads that port back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            boolean found = path.endsWith(".png");
            // For a 404, a length of -1 means no body. The response stream is still closed, which
            // completes the exchange.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(png);
            }
        });
        server.start();
    }

    @After
    public void stopImageServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, and then returns without
     * failing. The assertions that follow turn a timeout into a failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void versionChosenForSizeIsLoadedIntoView() throws Exception {
        HashMap<String, ImageVersion> map = new HashMap<>();
        // The versions are 100 and 800 pixels wide. With a 100 by 100 view and 90 passed as the
        // size, only the small file should be fetched.
        map.put("small", new ImageVersion(url("/small.png"), null, null, 100, 100));
        map.put("large", new ImageVersion(url("/large.png"), null, null, 800, 800));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));

        ImageLoader.loadVersionForSize(new ImageVersions(map), view, PlaceholderType.PLAIN, 90);
        waitFor(() -> view.getDrawable() != null);

        // Exactly one request for the small path shows the large version was never downloaded.
        assertEquals(List.of("/small.png"), requested);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void shownImageOutlivesTheMemoryCacheAndAGifWithoutVersionsShowsNothing() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        boolean[] loaded = {false};
        ImageLoader.loadImage(url("/shown.png"), view, new ImageCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                loaded[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        waitFor(() -> loaded[0] && view.getDrawable() != null);
        // Even after the memory cache is cleared twice, the bitmap the view is still showing must
        // not be recycled.
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
        assertFalse(((GlideBitmapDrawable) view.getDrawable()).getBitmap().isRecycled());

        SimpleDraweeView gif = new SimpleDraweeView(RuntimeEnvironment.getApplication());
        gif.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        // With an empty version map, displayGif leaves the view without any controller.
        ImageLoader.displayGif(gif, new ImageVersions(new HashMap<>()));
        assertFalse(gif.hasController());
    }

    @Test
    public void failedLoadReachesErrorPath() throws Exception {
        boolean[] failed = {false};
        // "/missing" has no ".png" suffix, so the server answers 404 and the loader must call
        // onFailure.
        ImageLoader.loadBitmap(RuntimeEnvironment.getApplication(), url("/missing"), new ImageCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });
        waitFor(() -> failed[0]);
        assertTrue(failed[0]);
    }
}
