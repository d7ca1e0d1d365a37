/*
 * Opens a chapter book from a local backend through the ReaderController singleton and checks what
 * the host screen draws. setUp downloads the book once and parses its JSON structure from the file
 * trailer, so each test can compare drawn pixels with pictures decoded from the same bytes. Each
 * test opens the book under its own name, which is also the name of its cache subfolder. The tests
 * then step the main looper through waitFor until the views reach the expected state.
 */
package com.android.maqi.lib.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.maqi.lib.bean.AudioData;
import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader3.ByteUtils;
import com.android.maqi.lib.loader3.ReaderController;
import com.app.res.R;
import com.google.gson.Gson;
import com.minolio.maqi.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.minolio.maqi.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Opens the stand-in backend's chapter books through ReaderController, as the reading screen does,
 * with the library's own screen as host. The book: page 0 a still picture; page 1 a ground and a
 * ball moving from x 20 (frame 0) to x 260 (frame 20) with a clip at frame 0 and a tap zone
 * "260,200,80,80" that jumps to frame 0; page 2 a fade-in.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderControllerTest {

    /**
     * The opaque colour the ball is drawn in. Pixels are compared with it exactly, not through
     * near.
     */
    static final int BALL = 0xFFE04040;

    String bookUrl;
    byte[] book;
    FileStructure structure;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Backend.start() gives the server's base URL. The whole book is read into memory so that
        // its byte ranges can be sliced later.
        bookUrl = Backend.start() + "/books/10101.macf";
        try (InputStream in = new URL(bookUrl).openStream()) {
            book = readAll(in);
        }
        // The trailer's first four bytes are a little-endian offset. The loop starts at the
        // highest byte, so trailer bytes 10 27 00 00 give 0x2710, which is 10000.
        int offset = 0;
        for (int i = 3; i >= 0; i--) {
            offset = offset << 8 | book[book.length - 8 + i] & 0xff;
        }
        // The JSON structure runs from that offset up to the 8-byte trailer.
        structure = new Gson().fromJson(new String(book, offset, book.length - 8 - offset, StandardCharsets.UTF_8),
                FileStructure.class);
        // These settings are static and survive between tests in the same JVM, so they are reset
        // here. Each test that checks PageView then sets version to "1".
        Settings2.version = "0";
        Settings2.enableNet = false;
        // The activity is created only after the settings are in place.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void localBookOpensAndShowsItsFirstPageInScrollMode() throws Exception {
        // The book is copied into the cache directory so that openBook is given a local file path
        // instead of the URL.
        File file = new File(activity.getCacheDir(), "10101.macf");
        Files.write(file.toPath(), book);

        ReaderController.getInstance().openBook(file.getPath(), "local-scroll", 0);

        // message 200 hides the progress bar and hands over the structure
        waitFor(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        // The value is the book's page count, which is three.
        assertEquals(3, activity.pendingValue);
        ReaderView readerView = activity.findViewById(R.id.readerView1);
        // This is the corner colour of page 0's first frame, decoded from the book's own bytes. It
        // should equal the drawn page at (10, 10).
        int colour = picture(structure.getB().get(0).getMFrames().get(0)).getPixel(0, 0);
        waitFor(() -> readerView.getChildAt(0) instanceof CartoonView
                && pixel(readerView.getChildAt(0), 10, 10) == colour);
    }

    @Test
    public void bookByRangesShowsItsStartPageInPageModeAndLoadsTheEarlierOnes() throws Exception {
        // With this version the reader shows PageView instead of ReaderView.
        Settings2.version = "1";

        // The third argument is the start page, here the last of the three.
        ReaderController.getInstance().openBook(bookUrl, "ranges-page", 2);

        waitFor(() -> activity.pendingValue == 3);
        PageView pageView = activity.findViewById(R.id.pageView);
        // The sample point is 60 px above the bottom centre. It is compared with near because page
        // 2 fades in, so its colours change in small steps.
        int ground = picture(structure.getB().get(2).getMFrames().get(0)).getPixel(0, 0);
        waitFor(() -> pageView.getVisibility() == View.VISIBLE && pageView.getWidth() > 0
                && near(pixel(pageView, pageView.getWidth() / 2, pageView.getHeight() - 60), ground));
        // The test takes an empty cacheTable to mean that the earlier pages have finished loading.
        waitFor(() -> FileManager.cacheTable.isEmpty());
    }

    @Test
    public void seekInPageModeShowsTheChosenPage() throws Exception {
        Settings2.version = "1";
        ReaderController.getInstance().openBook(bookUrl, "seek-page", 0);
        PageView pageView = activity.findViewById(R.id.pageView);
        waitFor(() -> pageView.getVisibility() == View.VISIBLE && pageView.getWidth() > 0);

        // This jumps straight from page 0 to page 2 while the book is already open.
        ReaderController.getInstance().setSelection(2);

        int ground = picture(structure.getB().get(2).getMFrames().get(0)).getPixel(0, 0);
        waitFor(() -> near(pixel(pageView, pageView.getWidth() / 2, pageView.getHeight() - 60), ground));
    }

    @Test
    public void unknownBookReportsTheFailure() throws Exception {
        // The book name none.macf does not exist on the backend. The failure shows as the same
        // toast text as a network timeout.
        ReaderController.getInstance().openBook(Backend.start() + "/books/none.macf", "none", 0);

        waitFor(() -> "网络链接超时~".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cutCachedScriptReportsTheFailureAndIsDropped() throws Exception {
        // The cached script lives in the cache folder named after the book, here cut-cache, which
        // matches openBook's second argument below.
        File cached = new File(FileManager.getCacheDir() + "cut-cache/", "macf.js");
        cached.getParentFile().mkdirs();
        byte[] json = new Gson().toJson(structure).getBytes(StandardCharsets.UTF_8);
        // Keeping half of the JSON makes it unparseable.
        byte[] cut = Arrays.copyOf(json, json.length / 2);
        // The file is masked with XOR only when Settings2.compressEnabled is set. This matches how
        // the reader stores the script, so the cut is the only fault in the file.
        Files.write(cached.toPath(), Settings2.compressEnabled ? ByteUtils.applyXorMask(cut) : cut);

        ReaderController.getInstance().openBook(bookUrl, "cut-cache", 0);

        waitFor(() -> "网络链接超时~".equals(ShadowToast.getTextOfLatestToast()));
        // The unreadable script must be deleted so that a later open does not meet it again.
        assertFalse(cached.exists());
    }

    @Test
    public void quickShortFlickInPageModeTurnsThePage() throws Exception {
        Settings2.version = "1";
        ReaderController.getInstance().openBook(bookUrl, "flick-page", 0);
        PageView pageView = activity.findViewById(R.id.pageView);
        int ground = picture(structure.getB().get(0).getMFrames().get(0)).getPixel(0, 0);
        waitFor(() -> pageView.getVisibility() == View.VISIBLE && pageView.getWidth() > 0
                && pixel(pageView, pageView.getWidth() / 2, pageView.getHeight() / 2) == ground);

        // 50 px in 10 ms: under the drag threshold, but a fling
        long t = SystemClock.uptimeMillis();
        // The gesture starts at 60% of the width. The five moves step 10 px every 2 ms, 5 px per
        // ms in all.
        float x = pageView.getWidth() * 0.6f, y = pageView.getHeight() / 2f;
        pageView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pageView.onTouchEvent(MotionEvent.obtain(t, t + 2 * i, MotionEvent.ACTION_MOVE, x - 10 * i, y, 0));
        }
        pageView.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x - 50, y, 0));

        // The flick goes from page 0 to page 1.
        assertEquals(1, pageView.currentPage);
    }

    @Test
    public void animatedPagePlaysItsClipAndATapInTheZoneJumpsToFrameZero() throws Exception {
        // Each media player created after the listener is registered is collected here.
        List<ShadowMediaPlayer> started = new ArrayList<>();
        // Every clip reports a duration of 250 ms and no preparation delay, so it can start and
        // end within a few looper steps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        File file = new File(activity.getCacheDir(), "10101.macf");
        Files.write(file.toPath(), book);

        // The book opens directly on page 1, the animated page.
        ReaderController.getInstance().openBook(file.getPath(), "local-tap", 1);

        // the last reachable page is aligned with the bottom of the list
        ReaderView readerView = activity.findViewById(R.id.readerView1);
        waitFor(() -> readerView.getChildAt(1) instanceof CartoonView && readerView.getChildAt(1).getWidth() > 0);
        CartoonView page = (CartoonView) readerView.getChildAt(1);
        // The view's tag carries the page index, which confirms that child 1 really is page 1.
        assertEquals(1, ((CartoonDrawData) page.getTag()).pageIndex);
        // Book coordinates assume a 360-wide page. For a page 720 px wide the scale is 2, so book
        // point (60, 240) is view pixel (120, 480).
        float scale = page.getWidth() / 360f;
        // The listener is set before the first frame is awaited, so the player for the frame-0
        // clip is caught.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> started.add(shadow));
        // frame 0: the ball at its start, and the clip playing from the book's own bytes
        waitFor(() -> pixel(page, 60 * scale, 240 * scale) == BALL);
        assertTrue(playing(started));
        // The expected clip is the audio entry of the page's second MFrames item, and its bytes
        // lie inside the book file.
        AudioData clip = structure.getB().get(1).getMFrames().get(1).getAudio().get(0);
        // The reader must have extracted exactly that byte range into the book's cache folder
        // under the clip's audioPath.
        assertArrayEquals(Arrays.copyOfRange(book, clip.getByteStart(), clip.getByteStart() + clip.getByteLength()),
                Files.readAllBytes(new File(FileManager.getCacheDir() + "local-tap/" + clip.getAudioPath()).toPath()));
        // The animation has to leave frame 0 before the tap, or the jump back could not be seen.
        waitFor(() -> pixel(page, 60 * scale, 240 * scale) != BALL);
        // After clearing, only players started by the tap count for the final check.
        started.clear();

        long t = SystemClock.uptimeMillis();
        // ReaderView coordinates are needed here, so the page's top offset is added to the scaled
        // book y.
        float y = page.getTop() + 240 * scale;
        // Book x 300 and y 240 fall inside the tap zone 260,200,80,80, which covers x 260 to 340
        // and y 200 to 280.
        readerView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300 * scale, y, 0));
        readerView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300 * scale, y, 0));

        // This is checked right after the tap, without idling the looper, so the jump to frame 0
        // must happen synchronously.
        assertEquals(BALL, pixel(page, 60 * scale, 240 * scale));
        assertTrue(playing(started));
    }

    /**
     * Returns true as soon as one collected player is in the STARTED state.
     */
    static boolean playing(List<ShadowMediaPlayer> players) {
        for (ShadowMediaPlayer p : players) {
            if (p.getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes one frame's picture straight from its byte range in the book.
     */
    Bitmap picture(FrameData frame) {
        return BitmapFactory.decodeByteArray(book, frame.getByteStart(), frame.getByteLength());
    }

    /** Draws the view and returns the colour at (x, y). */
    static int pixel(View view, float x, float y) {
        // The bitmap is the view's full current size, so x and y must lie within it. A view with
        // zero width or height cannot be sampled.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    /** Same colour within the 4-bit steps of an animated page's frames. */
    static boolean near(int a, int b) {
        // Each of the four 8-bit channels, alpha included, is compared separately. A difference of
        // 17, which is one 4-bit step (255/15), still passes: 0x80 against 0x91 is near, and 0x80
        // against 0x92 is not.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 17) {
                return false;
            }
        }
        return true;
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reading stops when read returns -1 at end of stream. A read that returns 0 also stops
        // the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A condition that never holds fails the test after 20 seconds of real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round advances the main looper by 40 ms of simulated time. It then sleeps
            // briefly in real time so that background loaders can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(10);
        }
    }
}
