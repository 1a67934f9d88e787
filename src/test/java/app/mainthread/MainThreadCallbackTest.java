/*
 * Runs under Robolectric to check that MainThreadCallback posts its answer to the main looper
 * instead of answering inside invoke, and that a wrong argument type throws before anything is
 * posted.
 */
package app.mainthread;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.result.Failure;
import app.result.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Reply;

@RunWith(RobolectricTestRunner.class)
public class MainThreadCallbackTest {
    /** Mode 0 answers a Result's value (or its failure as an error), other modes an exception, on the main looper. */
    @Test
    public void answersOnTheMainLooper() throws Exception {
        Reply value = new Reply(), failed = new Reply(), error = new Reply();
        // Right after invoke the Reply is still unanswered; await lets the looper run the post,
        // and a failed Result then arrives as an error with the exception's simple class name and
        // message.
        new MainThreadCallback(value, 0).invoke(new Result("ok"));
        new MainThreadCallback(failed, 0).invoke(new Result(new Failure(new IllegalStateException("sin papel"))));
        assertFalse(value.answered);
        assertEquals("ok", value.await(1000).value);
        assertEquals("IllegalStateException", failed.await(1000).errorCode);
        assertEquals("sin papel", failed.errorMessage);

        // Mode 1 invoked from a worker thread still answers on the main looper, only after the
        // worker has ended.
        Thread worker = new Thread(() -> new MainThreadCallback(error, 1).invoke(new java.io.IOException("offline")));
        worker.start();
        worker.join();
        assertFalse(error.answered);
        assertEquals("IOException", error.await(1000).errorCode);
        assertEquals("offline", error.errorMessage);
    }

    @Test
    public void wrongValueTypeThrowsAndPostsNothing() {
        Reply reply = new Reply();
        assertThrows(ClassCastException.class, () -> new MainThreadCallback(reply, 0).invoke("ok"));
        assertThrows(ClassCastException.class, () -> new MainThreadCallback(reply, 2).invoke(new Result("ok")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reply.answered);
    }
}
