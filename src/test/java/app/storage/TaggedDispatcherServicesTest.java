/*
 * Exercises three roles of TaggedDispatcher through its different constructors. The first test
 * hands an MFA finalize request to an API object, then posts an enrollment withdrawal to a local
 * HTTP server. The second runs a one-time initial load that is retried after a failure. The third
 * builds objects, locates a library file and logs formatted text. Each test builds a dispatcher,
 * calls one entry point, and checks what reached the collaborator or what was recorded. Results
 * keeps both kinds of A_2 outcome in one list, so their order can be asserted.
 */
package app.storage;

import static org.junit.Assert.*;

import com.google.android.gms.internal.firebase_auth_api.*;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaggedDispatcherServicesTest {
    /**
     * Records each error as "error:" plus the status message and each success as the object
     * itself, in call order, so one list shows which request got which outcome.
     */
    static final class Results implements A_2 {
        final List<Object> got = new ArrayList<>();

        public void a(F2.E6 status) {
            got.add("error:" + status.message);
        }

        public void b(Object result) {
            got.add(result);
        }
    }

    @Test
    public void mfaFinalizeGoesToApiAndWithdrawIsPostedToTheServer() throws Exception {
        // Built with null, this k4_2 captures the request instead of sending it. Each entry of
        // api.sent is read below as a pair: the request at index 0 and the callback at index 1.
        k4_2 api = new k4_2(null);
        Results results = new Results();
        j3.e_2 assertion = new j3.e_2("phone");
        new TaggedDispatcher(api, assertion, "t1", results).p(new q0_2("tok"));
        // The captured request's fields a, b and c must hold the assertion, the token from q0_2
        // and the "t1" string, in that order.
        e0_2 finalize = (e0_2) api.sent.get(0)[0];
        assertEquals(Arrays.asList(assertion, "tok", "t1"), Arrays.asList(finalize.a, finalize.b, finalize.c));
        assertSame(results, api.sent.get(0)[1]);

        // Port 0 lets the OS pick a free port. The handler answers only the first request with 200
        // and a fresh idToken; every later request gets 400 with TOKEN_EXPIRED. The two identical
        // calls below therefore get one success and one error.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> seen = new ArrayList<>();
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // seen.size() is checked after the add, so the first request sees size 1.
            boolean ok = seen.size() == 1;
            byte[] body = (ok ? "{\"idToken\":\"nuevo\"}" : "{\"error\":{\"message\":\"TOKEN_EXPIRED\"}}").getBytes();
            exchange.sendResponseHeaders(ok ? 200 : 400, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // Y1_2 gets the server's base URL and a connection factory, and I_2 adds the key
            // "KEY". The server sees that key as the key query parameter of the withdraw path.
            k4_2 withdraw = new k4_2(new I_2(new Y1_2(base, new HttpConnectionFactory()), "KEY"));
            // Here the second argument is the string "enr1" rather than an assertion object, and
            // the server sees it in the JSON body as mfaEnrollmentId.
            new TaggedDispatcher(withdraw, "enr1", "t1", results).p(new q0_2("tok"));
            new TaggedDispatcher(withdraw, "enr1", "t1", results).p(new q0_2("tok"));
        } finally {
            // Stopping in finally releases the port even if a call throws. The assertions after it
            // rely on both replies having been recorded before p returned.
            server.stop(0);
        }
        assertTrue(seen.get(0).startsWith("/accounts/mfaEnrollment:withdraw?key=KEY "));
        assertTrue(seen.get(0).contains("\"mfaEnrollmentId\":\"enr1\""));
        // The success arrives as a q0_2 whose b field carries the server's idToken. The 400 body's
        // message reaches Results.a as the status message.
        assertEquals("nuevo", ((q0_2) results.got.get(0)).b);
        assertEquals("error:TOKEN_EXPIRED", results.got.get(1));
    }

    /**
     * A continuation with an empty context whose resumeWith ignores its result. The test passes it
     * to runOnce and expects each call to finish or throw before returning.
     */
    private static final Continuation<Object> DIRECT = new Continuation<Object>() {
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        public void resumeWith(Object result) {
        }
    };

    @Test
    public void initialLoadRunsTasksOnceAndRetriesAfterAFailure() throws Exception {
        // Counts reads of the store. Only the first read throws; later reads return "datos".
        int[] reads = {0};
        List<String> ran = new ArrayList<>();
        A0.S_2 store = new A0.S_2(() -> {
            if (reads[0]++ == 0) {
                throw new IllegalStateException("disco");
            }
            return "datos";
        });
        TaggedDispatcher loader = new TaggedDispatcher(store, Arrays.asList((Runnable) () -> ran.add("init")));
        // Three calls are traced here. The failing first call and the successful second call each
        // run the task and read the store once; the third does neither. That gives two reads and
        // two "init" entries, so a failed load is not remembered as done.
        assertThrows(IllegalStateException.class, () -> loader.runOnce(DIRECT));
        loader.runOnce(DIRECT);
        loader.runOnce(DIRECT);
        assertEquals("datos", ((A0.e_2) store.h.a).a);
        assertEquals(Arrays.asList("init", "init"), ran);
        assertEquals(2, reads[0]);
    }

    @Test
    public void providerLibraryFileAndFormattedLog() {
        // Empty anonymous implementations used only as identities, to check which field each one
        // ends up in.
        Z1.d events = new Z1.d() {};
        java.util.concurrent.Executor executor = Runnable::run;
        a2.c_2 backend = new a2.c_2() {};
        b2.c_2 clock = new b2.c_2() {};
        // Each P4.a_2 lambda returns a fixed object. get() assembles a new Z1.h from the executor,
        // the backend, the events held by V0.b_2 and the clock, in that order.
        TaggedDispatcher provider = new TaggedDispatcher((P4.a_2) () -> executor, (P4.a_2) () -> backend,
                new V0.b_2(events, null, null, 0, false), (P4.a_2) () -> clock, 0);
        Z1.h made = (Z1.h) provider.get();
        assertEquals(Arrays.asList(executor, backend, events, clock), Arrays.asList(made.a, made.b, made.c, made.d));
        assertNotSame(made, provider.get());

        File library = provider.libraryFile(RuntimeEnvironment.getApplication());
        assertEquals("libflutter.so", library.getName());
        assertTrue(library.getParentFile().isDirectory());

        // Under the German locale, default formatting would give "1,50". The expected "n=1.50"
        // shows the message is formatted independently of the default locale. Only the dispatcher
        // given an r.T_2 in quaternary produces a log entry, hence exactly one entry under
        // "flutter".
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        new TaggedDispatcher(0, false).logFormatted("n=%.2f", 1.5);
        TaggedDispatcher logger = new TaggedDispatcher(0, false);
        logger.quaternary = new r.T_2();
        logger.logFormatted("n=%.2f", 1.5);
        // Restores the default locale so the German one does not carry into later tests in the
        // same JVM.
        Locale.setDefault(locale);
        assertEquals(1, ShadowLog.getLogsForTag("flutter").size());
        assertEquals("n=1.50", ShadowLog.getLogsForTag("flutter").get(0).msg);
    }
}
