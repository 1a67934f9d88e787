/*
 * Exercises PluginCallbacks, which takes a target and a mode number and answers differently for
 * each method: futures, frame analysis, create, apply, completion, success forwarding, zoom and
 * surface requests. Each test builds a target of the needed type and checks the effect on it.
 * Robolectric supplies the looper, the context and the web view activity.
 */
package app.plugin;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.kgm.pos.MainActivity;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.*;
import java.util.concurrent.Executor;

import kotlin.Unit;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;

import M.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PluginCallbacksRolesTest {
    /**
     * Frame stub: b() answers the three given states wrapped in an S.b_2 of a v_2, and close only
     * records that it ran, so the test can see which frames were released.
     */
    private static final class Image implements G.i0_2 {
        final Object info;
        boolean closed;

        Image(s_2 af, r_2 ae, t_2 awb) {
            info = new S.b_2(new v_2(af, ae, awb));
        }

        public Object b() { return info; }

        public void close() { closed = true; }
    }

    @Test
    public void futureForwardsJobOrFetches() {
        // Three jobs end normally, by cancel and exceptionally; with mode 9, A answers
        // "Job.asListenableFuture" at once and the results are settled only when each job ends:
        // Unit, a cancellation with a null value, or the thrown exception.
        CompletableJob ended = JobKt.Job(null), cancelledJob = JobKt.Job(null), failedJob = JobKt.Job(null);
        f0.h done = new f0.h(), cancelled = new f0.h(), failed = new f0.h();
        assertEquals("Job.asListenableFuture", new PluginCallbacks(ended, 9).A(done));
        new PluginCallbacks(cancelledJob, 9).A(cancelled);
        new PluginCallbacks(failedJob, 9).A(failed);
        ended.complete();
        cancelledJob.cancel(null);
        failedJob.completeExceptionally(new IllegalStateException("x"));
        assertSame(Unit.INSTANCE, done.value);
        assertTrue(cancelled.cancelled && cancelled.value == null);
        assertEquals("x", failed.exception.getMessage());

        // With a direct executor, an r.G_2 target is fetched at once, and either the supplier's
        // value or the exception it throws lands in the result.
        Executor direct = Runnable::run;
        f0.h fetched = new f0.h(), broken = new f0.h();
        new PluginCallbacks(new r.G_2(direct, () -> "present"), 0).A(fetched);
        new PluginCallbacks(new r.G_2(direct, () -> { throw new IllegalStateException("gone"); }), 1).A(broken);
        assertEquals("present", fetched.value);
        assertEquals("gone", broken.exception.getMessage());
    }

    /** Only settled frames are kept, newest first, at most three; the evicted one is closed when a remove callback is set. */
    @Test
    public void analyzerKeepsSettledFrames() {
        r.U_2 analyzer = new r.U_2();
        // A non-null d_2 makes the evicted frame close, as the case with it set to null at the end
        // shows.
        analyzer.c.d_2 = new Object();
        Deque<G.i0_2> queue = new ArrayDeque<>();
        PluginCallbacks callbacks = new PluginCallbacks(analyzer, 0);
        M.i0_2 reader = () -> {
            if (queue.isEmpty()) throw new IllegalStateException("closed");
            return queue.poll();
        };
        Image[] settled = new Image[4];
        for (int i = 0; i < 4; i++) {
            // Four frames with settled states go in, one per call; only the newest three stay,
            // newest first, and the oldest one is closed.
            settled[i] = new Image(i % 2 == 0 ? s_2.LOCKED_FOCUSED : s_2.PASSIVE_FOCUSED, r_2.CONVERGED, t_2.CONVERGED);
            queue.add(settled[i]);
            callbacks.c(reader);
        }
        assertEquals(List.of(settled[3], settled[2], settled[1]), new ArrayList<>(analyzer.c.b));
        assertTrue(settled[0].closed);
        assertFalse(settled[1].closed);

        // A frame with SCANNING, SEARCHING or METERING among its states is closed at once and is
        // not kept.
        Image[] unsettled = {new Image(s_2.SCANNING, r_2.CONVERGED, t_2.CONVERGED),
                new Image(s_2.LOCKED_FOCUSED, r_2.SEARCHING, t_2.CONVERGED),
                new Image(s_2.LOCKED_FOCUSED, r_2.CONVERGED, t_2.METERING)};
        for (Image image : unsettled) {
            queue.add(image);
            callbacks.c(reader);
            assertTrue(image.closed);
        }
        callbacks.c(reader); // a failed acquire skips the frame
        callbacks.c(() -> null);
        assertEquals(3, analyzer.c.b.size());

        // Without a remove callback the evicted frame stays open.
        analyzer.c.d_2 = null;
        queue.add(new Image(s_2.LOCKED_FOCUSED, r_2.CONVERGED, t_2.CONVERGED));
        // A fifth settled frame evicts settled[1], which stays open this time.
        callbacks.c(reader);
        assertFalse(settled[1].closed);
        assertFalse(analyzer.c.b.contains(settled[1]));
    }

    @Test
    public void createApplyCloseAndForward() {
        Object self = new Object();
        // Mode 2 create answers the target itself; mode 0 with an l3.r_2 target builds a t3.c_2
        // from the parts map, including the executor stored under that same qualified key.
        assertSame(self, new PluginCallbacks(self, 2).create(new B.a_2(Map.of())));
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        l3.r_2 qualified = new l3.r_2(Deprecated.class, Executor.class);
        Executor executor = Runnable::run;
        Map<Object, Object> parts = Map.of(Context.class, context, g3.h.class, new g3.h("app+id"),
                l3.r_2.a(t3.d.class), "consumers", x3.b_2.class, "agent", qualified, executor);
        t3.c_2 built = (t3.c_2) new PluginCallbacks(qualified, 0).create(new B.a_2(parts));
        assertSame(context, built.context);
        assertEquals(List.of("app+id", "consumers", "agent"), List.of(built.persistenceKey, built.consumers, built.userAgent));
        assertSame(executor, built.executor);

        List<Object> seen = new ArrayList<>();
        // apply hands its argument to a c0.c_2 target and answers null, onComplete closes a
        // BarcodeScanner target, and onSuccess forwards its value in modes 5, 6, 14 and 0.
        assertNull(new PluginCallbacks((c0.c_2) v -> { seen.add(v); return null; }, 0).apply("in"));
        boolean[] closed = {false};
        new PluginCallbacks((com.google.mlkit.vision.barcode.BarcodeScanner) () -> closed[0] = true, 0).onComplete(new com.google.android.gms.tasks.Task<Object>() { });
        assertTrue(closed[0]);
        new PluginCallbacks((p4.g_2) v -> seen.add("g" + v), 5).onSuccess(1);
        new PluginCallbacks((p4.h) v -> seen.add("h" + v), 6).onSuccess(2);
        new PluginCallbacks((w0.c_2) v -> seen.add("w" + v), 14).onSuccess(3);
        new PluginCallbacks((w0.c_2) v -> seen.add("w" + v), 0).onSuccess(4);
        assertEquals(List.of("in", "g1", "h2", "w3", "w4"), seen);
        // A w0.c_2 target in mode 5 throws ClassCastException, so the mode decides the cast, not
        // the target.
        assertThrows(ClassCastException.class, () -> new PluginCallbacks((w0.c_2) v -> { }, 5).onSuccess(0));
    }

    @Test
    public void zoomNeedsACamera() {
        // setZoom throws with no session, answers false with a session but no camera, and answers
        // true once a camera exists, giving the ratio to its control when there is one.
        p4.s_2 scanner = new p4.s_2();
        PluginCallbacks callbacks = new PluginCallbacks(scanner, 0);
        assertThrows(NullPointerException.class, () -> callbacks.setZoom(2f));
        scanner.k = new p4.s_2.Session();
        assertFalse(callbacks.setZoom(2f));
        b_2 control = new b_2();
        scanner.k.h = new p4.s_2.Camera(control);
        assertTrue(callbacks.setZoom(2.5f));
        assertEquals(2.5f, control.zoomRatio, 0f);
        scanner.k.h = new p4.s_2.Camera(null);
        assertTrue(callbacks.setZoom(3f));
    }

    @Test
    public void surfaceRequestIsSizedAndServed() {
        android.view.Surface surface = new android.view.Surface(new android.graphics.SurfaceTexture(0));
        int[] size = new int[2];
        Object[] callback = new Object[1];
        io.flutter.view.TextureRegistry.SurfaceProducer producer = new io.flutter.view.TextureRegistry.SurfaceProducer() {
            public void setCallback(Callback c) { callback[0] = c; }
            public void setSize(int w, int h) { size[0] = w; size[1] = h; }
            public android.view.Surface getSurface() { return surface; }
        };
        G.G0_2 request = new G.G0_2(new android.util.Size(640, 480));
        // b sizes the producer to the request's 640 by 480, gives the request the producer's
        // surface and an executor, and registers an A0.v_2 callback aimed at the request.
        new PluginCallbacks(new p4.n_2(), producer).b(request);
        assertArrayEquals(new int[]{640, 480}, size);
        assertSame(surface, request.surface);
        assertSame(request, ((A0.v_2) callback[0]).target);
        assertNotNull(request.executor);
    }

    /** UsbPrinterReceiver kind 1: the web view finishes on "close action" only. */
    @Test
    public void webViewClosesOnCloseAction() {
        // Other actions are ignored; the close action, sent as a broadcast, finishes the activity
        // once the main looper idles.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        web.broadcastReceiver.onReceive(web, new Intent("open action"));
        assertFalse(web.isFinishing());
        web.sendBroadcast(new Intent("close action"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }
}
