/*
 * Drives ResultCallback with a sink that collects reply lists, checking by case index what a
 * success replies and how failures become three-field replies. The reply helper invokes the
 * callback once, requires VoidResult.INSTANCE back and exactly one reply, and returns that reply.
 */
package app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.result.Failure;
import app.result.Result;
import app.result.VoidResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ResultCallbackTest {
    private final List<List> replies = new ArrayList<>();

    private List reply(int caseIndex, Object value) {
        replies.clear();
        Object returned = new ResultCallback(replies::add, caseIndex).invoke(new Result(value));
        assertSame(VoidResult.INSTANCE, returned);
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    @Test
    public void successRepliesOneElementOfTheCaseType() {
        // Indexes -1 to 29 get a value by group: dropped cases reply null, and the others reply
        // their value unchanged, whether a String, a Payload, a List for 9, an Entry for 15 or a
        // Record for -1, 4, 25, 26 and 29; for example, index 12 replies ["text12"] and index 5
        // replies [null].
        List<Integer> dropped = Arrays.asList(0, 5, 8, 11, 13, 16, 17, 19, 22, 24);
        List<Integer> strings = Arrays.asList(1, 12, 14, 18, 20);
        List<Integer> payloads = Arrays.asList(2, 3, 6, 7, 10, 21, 23, 27, 28);
        for (int i = -1; i <= 29; i++) {
            Object value = dropped.contains(i) ? "ignored" : strings.contains(i) ? "text" + i
                    : payloads.contains(i) ? new Payload() : i == 9 ? Arrays.asList(1, 2)
                    : i == 15 ? new Entry() : new Record();
            Object expected = dropped.contains(i) ? null : value;
            assertEquals("case " + i, Arrays.asList(expected), reply(i, value));
        }
    }

    @Test
    public void nullSuccessRepliesNullAndWrongTypeThrowsBeforeAnyReply() {
        // A null value replies a lone null, even for 99, which is outside the range above; Integer
        // 42 for case 1 throws ClassCastException before anything is added.
        assertEquals(Arrays.asList((Object) null), reply(4, null));
        assertEquals(Arrays.asList((Object) null), reply(99, null));
        replies.clear();
        try {
            new ResultCallback(replies::add, 1).invoke(new Result(42));
            fail();
        } catch (ClassCastException expected) {
            assertTrue(replies.isEmpty());
        }
    }

    @Test
    public void detailedExceptionRepliesItsOwnThreeFields() {
        // A failed typed case never casts the value.
        assertEquals(Arrays.asList("E42", "Sin papel", 7),
                reply(1, new Failure(new DetailedException("E42", "Sin papel", 7))));
        // Case 0 drops its value on success but still replies all three exception fields on
        // failure, nulls included.
        assertEquals(Arrays.asList("E1", null, null), reply(0, new Failure(new DetailedException("E1", null, null))));
    }

    @Test
    public void otherThrowableRepliesClassTextAndCauseWithStackTrace() {
        // Any other Throwable replies its simple class name, its toString text, and a string made
        // of the cause text, then the stack trace, which includes this test method's name.
        IllegalStateException error = new IllegalStateException("boom", new RuntimeException("root"));
        List reply = reply(9, new Failure(error));
        assertEquals(3, reply.size());
        assertEquals("IllegalStateException", reply.get(0));
        assertEquals("java.lang.IllegalStateException: boom", reply.get(1));
        String third = (String) reply.get(2);
        assertTrue(third, third.startsWith("Cause: java.lang.RuntimeException: root, Stacktrace: "
                + "java.lang.IllegalStateException: boom"));
        assertTrue(third.contains("otherThrowableRepliesClassTextAndCauseWithStackTrace"));
        assertEquals("Cause: null, Stacktrace: ", ((String) reply(0, new Failure(new Error())).get(2)).substring(0, 25));
    }
}
