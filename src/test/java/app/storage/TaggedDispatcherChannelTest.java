/*
 * Drives TaggedDispatcher as method and message channels on an in-process DartMessenger.
 * messenger.invokeMethod and send play the Dart caller reaching a handler set on the channel.
 * setDartHandler plays the Dart side that answers the channel's own invokeMethod and send. Reply
 * records a value, an error code and message, or not-implemented.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import D4.SerialCodec;
import D4.n_2;
import D4.v_2;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import testutil.Reply;

/** Kind 5: method and message channels over the messenger and its codecs. */
public class TaggedDispatcherChannelTest {
    /**
     * JUnit builds a new instance per test method, so each test starts with a messenger that has
     * no channels registered.
     */
    private final DartMessenger messenger = new DartMessenger();

    @Test
    public void methodCallsBothWays() {
        TaggedDispatcher channel = new TaggedDispatcher(messenger, "calls");
        // The handler switches on call.a, the method name: i answers with a value, c with an error
        // and j with not-implemented.
        channel.setMethodCallHandler((call, result) -> {
            if ("add".equals(call.a)) {
                int a = call.a("a");
                int b = call.a("b");
                result.i(a + b);
            } else if ("fail".equals(call.a)) {
                result.c("bad", "no way", null);
            } else {
                result.j();
            }
        });
        Reply sum = new Reply();
        messenger.invokeMethod("calls", "add", java.util.Map.of("a", 2, "b", 3), sum);
        assertEquals(5, sum.value);
        Reply failed = new Reply();
        messenger.invokeMethod("calls", "fail", null, failed);
        assertEquals("bad", failed.errorCode);
        assertEquals("no way", failed.errorMessage);
        Reply unknown = new Reply();
        messenger.invokeMethod("calls", "other", null, unknown);
        assertTrue(unknown.notImplemented);

        // The platform calls the Dart side: an answer, an error, and no Dart handler at all.
        messenger.setDartHandler("calls", (message, reply) -> {
            // Decodes with the v_2.a codec and replies with a success envelope that joins method
            // and argument ("ping" and 7 give "ping7"), or, for boom, with an error envelope.
            n_2 call = v_2.a.a(message);
            reply.a("boom".equals(call.a) ? v_2.a.d("dart", "failed " + call.b, null) : v_2.a.c(call.a + call.b));
        });
        Reply answer = new Reply();
        channel.invokeMethod("ping", 7, answer);
        assertEquals("ping7", answer.value);
        Reply error = new Reply();
        channel.invokeMethod("boom", 1, error);
        assertEquals("dart", error.errorCode);
        assertEquals("failed 1", error.errorMessage);
        Reply missing = new Reply();
        // No Dart handler is set for this name, so the reply reports not-implemented.
        new TaggedDispatcher(messenger, "nobody").invokeMethod("ping", null, missing);
        assertTrue(missing.notImplemented);

        // A null handler unregisters the channel name from the messenger.
        channel.setMethodCallHandler(null);
        assertFalse(messenger.channels().contains("calls"));
    }

    @Test
    public void messagesAndTaskQueue() {
        v2.h queue = new v2.h() { };
        TaggedDispatcher channel = new TaggedDispatcher(messenger, "messages", SerialCodec.INSTANCE, queue, 5);
        channel.setMessageHandler((message, reply) -> reply.a("echo " + message));
        List<Object> received = new ArrayList<>();
        messenger.send("messages", SerialCodec.INSTANCE.a("hi"), bytes -> received.add(SerialCodec.INSTANCE.b(bytes)));
        assertEquals(List.of("echo hi"), received);

        messenger.setDartHandler("messages", (message, reply) -> reply.a(SerialCodec.INSTANCE.a(SerialCodec.INSTANCE.b(message) + "!")));
        List<Object> replies = new ArrayList<>();
        channel.send("hello", replies::add);
        // A null callback drops the reply, so only "hello!" is recorded.
        channel.send("unanswered", null);
        assertEquals(List.of("hello!"), replies);

        // Method calls also work with the v_2.a codec and a task queue; the handler echoes the
        // argument back.
        TaggedDispatcher queued = new TaggedDispatcher(messenger, "queued", v_2.a, queue, 5);
        queued.setMethodCallHandler((call, result) -> result.i(call.b));
        Reply reply = new Reply();
        messenger.invokeMethod("queued", "same", "value", reply);
        assertEquals("value", reply.value);
    }
}
