/*
 * Turns a finished Result into the list-shaped reply that a ListCallback receives, with the
 * integer chosen at construction deciding how a successful value is passed on. invoke first asks
 * Result.exceptionOf whether the result carries a throwable. If it does, the reply is a
 * three-element error list, taken from a DetailedException's code, message and details or
 * otherwise from the throwable's simple class name, its toString text and a labelled
 * cause-plus-stack-trace string. On success the reply is a one-element list holding either null or
 * the value cast to String, Payload, Record, List or Entry. Every branch calls onResult exactly
 * once and returns VoidResult.INSTANCE.
 */
package app.handler;

import android.util.Log;

import app.storage.ListCallback;
import app.storage.StringUtils;

import app.lists.ListFactory;

import app.result.Failure;
import app.result.Result;
import app.result.VoidResult;

import app.collections.ArrayUtils;

import app.functions.Callback;

import java.util.List;

/**
 * One Callback class serves many call sites: each instance fixes its success-reply shape through
 * caseIndex rather than through a subclass, and both fields are final, so an instance's behavior
 * cannot change after construction.
 */
public final class ResultCallback implements Callback {
    /**
     * Receives exactly one onResult call per invoke, with either a one-element success list or a
     * three-element error list, so a caller can tell the two apart by size.
     */
    public final ListCallback callback;
    /**
     * Values 0 to 28 match the explicit cases below; any other value, including a negative one,
     * falls through to the default branch, which treats the success value as a Record.
     */
    public final int caseIndex;

    /**
     * Takes the callback first and the index second, but assigns the index first; no step reads
     * either field here, so the order of the two assignments has no effect.
     */
    public ResultCallback(ListCallback listCallback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = listCallback;
    }

    // Replies with the wrapped value, or with a three-element error list when the result failed.
    @Override // app.functions.Callback
    public final Object invoke(Object result) {
        // Each case repeats the same failure handling and differs only in its success reply. Ten
        // indexes (0, 5, 8, 11, 13, 16, 17, 19, 22, 24) ignore the value and reply [null]; the
        // rest cast it to the type their case names. Adding a case means copying the full error
        // branch as well.
        switch (this.caseIndex) {
            // Index 0 sends [null] on success, so the receiver learns only that the operation
            // finished without error; the wrapped value is never read in this branch.
            case 0:
                // The argument is cast to Result before any check, so passing anything else raises
                // ClassCastException here, before the callback is reached and before any reply is
                // sent.
                Throwable exceptionOf = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback = this.callback;
                if (exceptionOf != null) {
                    // For a plain exception such as new IllegalStateException("boom") the list is
                    // ["IllegalStateException", "java.lang.IllegalStateException: boom",
                    // joinLabeled("Cause: ", null, ", Stacktrace: ", trace)], because
                    // Throwable.toString joins the full class name and the message with ": ". A
                    // DetailedException instead contributes its own three fields, in the order
                    // code, message, details.
                    listCallback.onResult(exceptionOf instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf).code, ((DetailedException) exceptionOf).message, ((DetailedException) exceptionOf).details}) : ArrayUtils.asList(new String[]{exceptionOf.getClass().getSimpleName(), exceptionOf.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf))}));
                } else {
                    // singletonList(null) still yields a list of size one, which keeps the success
                    // reply one element long even when there is no value to return.
                    listCallback.onResult(ListFactory.singletonList(null));
                }
                // The callback's reply has already been sent, so the return value carries nothing;
                // callers get the shared VoidResult instance.
                return VoidResult.INSTANCE;
            // Index 1 replies with the success value as a String, so a non-String value fails at
            // the cast and no reply is sent.
            case 1:
                Throwable exceptionOf2 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback2 = this.callback;
                if (exceptionOf2 != null) {
                    listCallback2.onResult(exceptionOf2 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf2).code, ((DetailedException) exceptionOf2).message, ((DetailedException) exceptionOf2).details}) : ArrayUtils.asList(new String[]{exceptionOf2.getClass().getSimpleName(), exceptionOf2.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf2.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf2))}));
                } else {
                    Object obj = ((Result) result).value;
                    // A value that is a Failure is replaced with null before the cast, so the
                    // String cast only ever sees a real value or null, and casting null never
                    // throws.
                    if (obj instanceof Failure) {
                        obj = null;
                    }
                    // Casting null to String succeeds in Java, so a success that wrapped null, or
                    // a value turned into null above, reaches the callback as [null].
                    listCallback2.onResult(ListFactory.singletonList((String) obj));
                }
                return VoidResult.INSTANCE;
            // Index 2 replies [value] cast to Payload, using the same Failure-to-null step as
            // index 1 before the cast.
            case 2:
                Throwable exceptionOf3 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback3 = this.callback;
                if (exceptionOf3 != null) {
                    listCallback3.onResult(exceptionOf3 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf3).code, ((DetailedException) exceptionOf3).message, ((DetailedException) exceptionOf3).details}) : ArrayUtils.asList(new String[]{exceptionOf3.getClass().getSimpleName(), exceptionOf3.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf3.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf3))}));
                } else {
                    Object obj2 = ((Result) result).value;
                    if (obj2 instanceof Failure) {
                        obj2 = null;
                    }
                    listCallback3.onResult(ListFactory.singletonList((Payload) obj2));
                }
                return VoidResult.INSTANCE;
            // Index 3 matches index 2 exactly: a Payload in a one-element list on success, the
            // shared three-element list on failure.
            case 3:
                Throwable exceptionOf4 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback4 = this.callback;
                if (exceptionOf4 != null) {
                    listCallback4.onResult(exceptionOf4 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf4).code, ((DetailedException) exceptionOf4).message, ((DetailedException) exceptionOf4).details}) : ArrayUtils.asList(new String[]{exceptionOf4.getClass().getSimpleName(), exceptionOf4.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf4.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf4))}));
                } else {
                    Object obj3 = ((Result) result).value;
                    if (obj3 instanceof Failure) {
                        obj3 = null;
                    }
                    listCallback4.onResult(ListFactory.singletonList((Payload) obj3));
                }
                return VoidResult.INSTANCE;
            // Index 4 casts the success value to Record; the same Record handling appears at 25,
            // 26 and the default branch.
            case 4:
                Throwable exceptionOf5 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback5 = this.callback;
                if (exceptionOf5 != null) {
                    listCallback5.onResult(exceptionOf5 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf5).code, ((DetailedException) exceptionOf5).message, ((DetailedException) exceptionOf5).details}) : ArrayUtils.asList(new String[]{exceptionOf5.getClass().getSimpleName(), exceptionOf5.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf5.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf5))}));
                } else {
                    // Reading value again rather than reusing the earlier lookup is fine, because
                    // the field is read twice from the same Result with nothing written to it in
                    // between.
                    Object obj4 = ((Result) result).value;
                    if (obj4 instanceof Failure) {
                        obj4 = null;
                    }
                    listCallback5.onResult(ListFactory.singletonList((Record) obj4));
                }
                return VoidResult.INSTANCE;
            // Index 5 is a completion-only reply like index 0: [null] on success whatever the
            // wrapped value holds.
            case 5:
                Throwable exceptionOf6 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback6 = this.callback;
                if (exceptionOf6 != null) {
                    listCallback6.onResult(exceptionOf6 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf6).code, ((DetailedException) exceptionOf6).message, ((DetailedException) exceptionOf6).details}) : ArrayUtils.asList(new String[]{exceptionOf6.getClass().getSimpleName(), exceptionOf6.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf6.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf6))}));
                } else {
                    listCallback6.onResult(ListFactory.singletonList(null));
                }
                return VoidResult.INSTANCE;
            // Index 6 replies with a Payload, in the same way as indexes 2, 3, 10, 21, 23, 27 and
            // 28.
            case 6:
                Throwable exceptionOf7 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback7 = this.callback;
                if (exceptionOf7 != null) {
                    listCallback7.onResult(exceptionOf7 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf7).code, ((DetailedException) exceptionOf7).message, ((DetailedException) exceptionOf7).details}) : ArrayUtils.asList(new String[]{exceptionOf7.getClass().getSimpleName(), exceptionOf7.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf7.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf7))}));
                } else {
                    Object obj5 = ((Result) result).value;
                    if (obj5 instanceof Failure) {
                        obj5 = null;
                    }
                    listCallback7.onResult(ListFactory.singletonList((Payload) obj5));
                }
                return VoidResult.INSTANCE;
            // Index 7 is another Payload reply; its success and failure paths are the same as
            // index 6.
            case 7:
                Throwable exceptionOf8 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback8 = this.callback;
                if (exceptionOf8 != null) {
                    listCallback8.onResult(exceptionOf8 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf8).code, ((DetailedException) exceptionOf8).message, ((DetailedException) exceptionOf8).details}) : ArrayUtils.asList(new String[]{exceptionOf8.getClass().getSimpleName(), exceptionOf8.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf8.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf8))}));
                } else {
                    Object obj6 = ((Result) result).value;
                    if (obj6 instanceof Failure) {
                        obj6 = null;
                    }
                    listCallback8.onResult(ListFactory.singletonList((Payload) obj6));
                }
                return VoidResult.INSTANCE;
            // Index 8 reports completion only and replies [null] on success.
            case 8:
                Throwable exceptionOf9 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback9 = this.callback;
                if (exceptionOf9 != null) {
                    listCallback9.onResult(exceptionOf9 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf9).code, ((DetailedException) exceptionOf9).message, ((DetailedException) exceptionOf9).details}) : ArrayUtils.asList(new String[]{exceptionOf9.getClass().getSimpleName(), exceptionOf9.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf9.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf9))}));
                } else {
                    listCallback9.onResult(ListFactory.singletonList(null));
                }
                return VoidResult.INSTANCE;
            // Index 9 is the only branch that forwards a List; the raw cast checks only that the
            // object is a java.util.List, not what its elements are.
            case 9:
                Throwable exceptionOf10 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback10 = this.callback;
                if (exceptionOf10 != null) {
                    listCallback10.onResult(exceptionOf10 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf10).code, ((DetailedException) exceptionOf10).message, ((DetailedException) exceptionOf10).details}) : ArrayUtils.asList(new String[]{exceptionOf10.getClass().getSimpleName(), exceptionOf10.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf10.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf10))}));
                } else {
                    Object obj7 = ((Result) result).value;
                    if (obj7 instanceof Failure) {
                        obj7 = null;
                    }
                    // The result is a list that contains a list, for example [[a, b]] for a
                    // two-item success value, not the items spread out at the top level.
                    listCallback10.onResult(ListFactory.singletonList((List) obj7));
                }
                return VoidResult.INSTANCE;
            // Index 10 replies with a Payload; a value of another type makes the cast throw before
            // onResult runs, so in that case the callback gets no reply.
            case 10:
                Throwable exceptionOf11 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback11 = this.callback;
                if (exceptionOf11 != null) {
                    listCallback11.onResult(exceptionOf11 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf11).code, ((DetailedException) exceptionOf11).message, ((DetailedException) exceptionOf11).details}) : ArrayUtils.asList(new String[]{exceptionOf11.getClass().getSimpleName(), exceptionOf11.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf11.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf11))}));
                } else {
                    Object obj8 = ((Result) result).value;
                    if (obj8 instanceof Failure) {
                        obj8 = null;
                    }
                    listCallback11.onResult(ListFactory.singletonList((Payload) obj8));
                }
                return VoidResult.INSTANCE;
            // Index 11 ignores the success value and replies [null].
            case 11:
                Throwable exceptionOf12 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback12 = this.callback;
                if (exceptionOf12 != null) {
                    listCallback12.onResult(exceptionOf12 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf12).code, ((DetailedException) exceptionOf12).message, ((DetailedException) exceptionOf12).details}) : ArrayUtils.asList(new String[]{exceptionOf12.getClass().getSimpleName(), exceptionOf12.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf12.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf12))}));
                } else {
                    listCallback12.onResult(ListFactory.singletonList(null));
                }
                return VoidResult.INSTANCE;
            // Index 12 forwards a String, like indexes 1, 14, 18 and 20.
            case 12:
                Throwable exceptionOf13 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback13 = this.callback;
                if (exceptionOf13 != null) {
                    listCallback13.onResult(exceptionOf13 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf13).code, ((DetailedException) exceptionOf13).message, ((DetailedException) exceptionOf13).details}) : ArrayUtils.asList(new String[]{exceptionOf13.getClass().getSimpleName(), exceptionOf13.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf13.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf13))}));
                } else {
                    Object obj9 = ((Result) result).value;
                    if (obj9 instanceof Failure) {
                        obj9 = null;
                    }
                    listCallback13.onResult(ListFactory.singletonList((String) obj9));
                }
                return VoidResult.INSTANCE;
            // Index 13 ignores the success value and replies [null].
            case 13:
                Throwable exceptionOf14 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback14 = this.callback;
                if (exceptionOf14 != null) {
                    listCallback14.onResult(exceptionOf14 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf14).code, ((DetailedException) exceptionOf14).message, ((DetailedException) exceptionOf14).details}) : ArrayUtils.asList(new String[]{exceptionOf14.getClass().getSimpleName(), exceptionOf14.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf14.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf14))}));
                } else {
                    listCallback14.onResult(ListFactory.singletonList(null));
                }
                return VoidResult.INSTANCE;
            // Index 14 forwards a String; a null or Failure value arrives as [null], the same
            // reply shape as a completion-only case.
            case 14:
                Throwable exceptionOf15 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback15 = this.callback;
                if (exceptionOf15 != null) {
                    listCallback15.onResult(exceptionOf15 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf15).code, ((DetailedException) exceptionOf15).message, ((DetailedException) exceptionOf15).details}) : ArrayUtils.asList(new String[]{exceptionOf15.getClass().getSimpleName(), exceptionOf15.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf15.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf15))}));
                } else {
                    Object obj10 = ((Result) result).value;
                    if (obj10 instanceof Failure) {
                        obj10 = null;
                    }
                    listCallback15.onResult(ListFactory.singletonList((String) obj10));
                }
                return VoidResult.INSTANCE;
            // Index 15 is the only branch that forwards an Entry, cast from the success value
            // after the Failure-to-null step.
            case 15:
                Throwable exceptionOf16 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback16 = this.callback;
                if (exceptionOf16 != null) {
                    listCallback16.onResult(exceptionOf16 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf16).code, ((DetailedException) exceptionOf16).message, ((DetailedException) exceptionOf16).details}) : ArrayUtils.asList(new String[]{exceptionOf16.getClass().getSimpleName(), exceptionOf16.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf16.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf16))}));
                } else {
                    Object obj11 = ((Result) result).value;
                    if (obj11 instanceof Failure) {
                        obj11 = null;
                    }
                    listCallback16.onResult(ListFactory.singletonList((Entry) obj11));
                }
                return VoidResult.INSTANCE;
            // Index 16 ignores the success value and replies [null].
            case 16:
                Throwable exceptionOf17 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback17 = this.callback;
                if (exceptionOf17 != null) {
                    listCallback17.onResult(exceptionOf17 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf17).code, ((DetailedException) exceptionOf17).message, ((DetailedException) exceptionOf17).details}) : ArrayUtils.asList(new String[]{exceptionOf17.getClass().getSimpleName(), exceptionOf17.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf17.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf17))}));
                } else {
                    listCallback17.onResult(ListFactory.singletonList(null));
                }
                return VoidResult.INSTANCE;
            // Index 17 behaves the same as index 16, sending [null] on success and the shared
            // error list on failure.
            case 17:
                Throwable exceptionOf18 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback18 = this.callback;
                if (exceptionOf18 != null) {
                    listCallback18.onResult(exceptionOf18 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf18).code, ((DetailedException) exceptionOf18).message, ((DetailedException) exceptionOf18).details}) : ArrayUtils.asList(new String[]{exceptionOf18.getClass().getSimpleName(), exceptionOf18.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf18.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf18))}));
                } else {
                    listCallback18.onResult(ListFactory.singletonList(null));
                }
                return VoidResult.INSTANCE;
            // Index 18 forwards a String in a one-element list.
            case 18:
                Throwable exceptionOf19 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback19 = this.callback;
                if (exceptionOf19 != null) {
                    listCallback19.onResult(exceptionOf19 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf19).code, ((DetailedException) exceptionOf19).message, ((DetailedException) exceptionOf19).details}) : ArrayUtils.asList(new String[]{exceptionOf19.getClass().getSimpleName(), exceptionOf19.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf19.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf19))}));
                } else {
                    Object obj12 = ((Result) result).value;
                    if (obj12 instanceof Failure) {
                        obj12 = null;
                    }
                    listCallback19.onResult(ListFactory.singletonList((String) obj12));
                }
                return VoidResult.INSTANCE;
            // Index 19 ignores the success value and replies [null].
            case 19:
                Throwable exceptionOf20 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback20 = this.callback;
                if (exceptionOf20 != null) {
                    listCallback20.onResult(exceptionOf20 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf20).code, ((DetailedException) exceptionOf20).message, ((DetailedException) exceptionOf20).details}) : ArrayUtils.asList(new String[]{exceptionOf20.getClass().getSimpleName(), exceptionOf20.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf20.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf20))}));
                } else {
                    listCallback20.onResult(ListFactory.singletonList(null));
                }
                return VoidResult.INSTANCE;
            // Index 20 forwards a String, the last of the five String cases.
            case 20:
                Throwable exceptionOf21 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback21 = this.callback;
                if (exceptionOf21 != null) {
                    listCallback21.onResult(exceptionOf21 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf21).code, ((DetailedException) exceptionOf21).message, ((DetailedException) exceptionOf21).details}) : ArrayUtils.asList(new String[]{exceptionOf21.getClass().getSimpleName(), exceptionOf21.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf21.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf21))}));
                } else {
                    Object obj13 = ((Result) result).value;
                    if (obj13 instanceof Failure) {
                        obj13 = null;
                    }
                    listCallback21.onResult(ListFactory.singletonList((String) obj13));
                }
                return VoidResult.INSTANCE;
            // Index 21 forwards a Payload in a one-element list.
            case 21:
                Throwable exceptionOf22 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback22 = this.callback;
                if (exceptionOf22 != null) {
                    listCallback22.onResult(exceptionOf22 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf22).code, ((DetailedException) exceptionOf22).message, ((DetailedException) exceptionOf22).details}) : ArrayUtils.asList(new String[]{exceptionOf22.getClass().getSimpleName(), exceptionOf22.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf22.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf22))}));
                } else {
                    Object obj14 = ((Result) result).value;
                    if (obj14 instanceof Failure) {
                        obj14 = null;
                    }
                    listCallback22.onResult(ListFactory.singletonList((Payload) obj14));
                }
                return VoidResult.INSTANCE;
            // Index 22 ignores the success value and replies [null].
            case 22:
                Throwable exceptionOf23 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback23 = this.callback;
                if (exceptionOf23 != null) {
                    listCallback23.onResult(exceptionOf23 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf23).code, ((DetailedException) exceptionOf23).message, ((DetailedException) exceptionOf23).details}) : ArrayUtils.asList(new String[]{exceptionOf23.getClass().getSimpleName(), exceptionOf23.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf23.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf23))}));
                } else {
                    listCallback23.onResult(ListFactory.singletonList(null));
                }
                return VoidResult.INSTANCE;
            // Index 23 forwards a Payload in a one-element list.
            case 23:
                Throwable exceptionOf24 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback24 = this.callback;
                if (exceptionOf24 != null) {
                    listCallback24.onResult(exceptionOf24 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf24).code, ((DetailedException) exceptionOf24).message, ((DetailedException) exceptionOf24).details}) : ArrayUtils.asList(new String[]{exceptionOf24.getClass().getSimpleName(), exceptionOf24.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf24.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf24))}));
                } else {
                    Object obj15 = ((Result) result).value;
                    if (obj15 instanceof Failure) {
                        obj15 = null;
                    }
                    listCallback24.onResult(ListFactory.singletonList((Payload) obj15));
                }
                return VoidResult.INSTANCE;
            // Index 24 is the last completion-only case, replying [null] on success.
            case 24:
                Throwable exceptionOf25 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback25 = this.callback;
                if (exceptionOf25 != null) {
                    listCallback25.onResult(exceptionOf25 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf25).code, ((DetailedException) exceptionOf25).message, ((DetailedException) exceptionOf25).details}) : ArrayUtils.asList(new String[]{exceptionOf25.getClass().getSimpleName(), exceptionOf25.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf25.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf25))}));
                } else {
                    listCallback25.onResult(ListFactory.singletonList(null));
                }
                return VoidResult.INSTANCE;
            // Index 25 forwards a Record, the same as index 4.
            case 25:
                Throwable exceptionOf26 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback26 = this.callback;
                if (exceptionOf26 != null) {
                    listCallback26.onResult(exceptionOf26 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf26).code, ((DetailedException) exceptionOf26).message, ((DetailedException) exceptionOf26).details}) : ArrayUtils.asList(new String[]{exceptionOf26.getClass().getSimpleName(), exceptionOf26.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf26.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf26))}));
                } else {
                    Object obj16 = ((Result) result).value;
                    if (obj16 instanceof Failure) {
                        obj16 = null;
                    }
                    listCallback26.onResult(ListFactory.singletonList((Record) obj16));
                }
                return VoidResult.INSTANCE;
            // Index 26 forwards a Record; its code is the same as index 25.
            case 26:
                Throwable exceptionOf27 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback27 = this.callback;
                if (exceptionOf27 != null) {
                    listCallback27.onResult(exceptionOf27 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf27).code, ((DetailedException) exceptionOf27).message, ((DetailedException) exceptionOf27).details}) : ArrayUtils.asList(new String[]{exceptionOf27.getClass().getSimpleName(), exceptionOf27.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf27.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf27))}));
                } else {
                    Object obj17 = ((Result) result).value;
                    if (obj17 instanceof Failure) {
                        obj17 = null;
                    }
                    listCallback27.onResult(ListFactory.singletonList((Record) obj17));
                }
                return VoidResult.INSTANCE;
            // Index 27 forwards a Payload in a one-element list.
            case 27:
                Throwable exceptionOf28 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback28 = this.callback;
                if (exceptionOf28 != null) {
                    listCallback28.onResult(exceptionOf28 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf28).code, ((DetailedException) exceptionOf28).message, ((DetailedException) exceptionOf28).details}) : ArrayUtils.asList(new String[]{exceptionOf28.getClass().getSimpleName(), exceptionOf28.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf28.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf28))}));
                } else {
                    Object obj18 = ((Result) result).value;
                    if (obj18 instanceof Failure) {
                        obj18 = null;
                    }
                    listCallback28.onResult(ListFactory.singletonList((Payload) obj18));
                }
                return VoidResult.INSTANCE;
            // Index 28 is the highest explicit index and forwards a Payload.
            case 28:
                Throwable exceptionOf29 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback29 = this.callback;
                if (exceptionOf29 != null) {
                    listCallback29.onResult(exceptionOf29 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf29).code, ((DetailedException) exceptionOf29).message, ((DetailedException) exceptionOf29).details}) : ArrayUtils.asList(new String[]{exceptionOf29.getClass().getSimpleName(), exceptionOf29.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf29.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf29))}));
                } else {
                    Object obj19 = ((Result) result).value;
                    if (obj19 instanceof Failure) {
                        obj19 = null;
                    }
                    listCallback29.onResult(ListFactory.singletonList((Payload) obj19));
                }
                return VoidResult.INSTANCE;
            // Any index outside 0 to 28 ends up here, so an unexpected index does not throw at the
            // switch; it treats the success value as a Record, and a value of another type then
            // fails at the cast.
            default:
                Throwable exceptionOf30 = Result.exceptionOf(((Result) result).value);
                ListCallback listCallback30 = this.callback;
                if (exceptionOf30 != null) {
                    // The error list here is built the same way as in every other branch, so
                    // failures look the same to the callback whatever caseIndex is.
                    listCallback30.onResult(exceptionOf30 instanceof DetailedException ? ArrayUtils.asList(new Object[]{((DetailedException) exceptionOf30).code, ((DetailedException) exceptionOf30).message, ((DetailedException) exceptionOf30).details}) : ArrayUtils.asList(new String[]{exceptionOf30.getClass().getSimpleName(), exceptionOf30.toString(), StringUtils.joinLabeled("Cause: ", exceptionOf30.getCause(), ", Stacktrace: ", Log.getStackTraceString(exceptionOf30))}));
                } else {
                    Object obj20 = ((Result) result).value;
                    if (obj20 instanceof Failure) {
                        obj20 = null;
                    }
                    // As in the other typed branches, a null or Failure value is sent as [null]
                    // rather than being skipped, so the callback still gets one reply.
                    listCallback30.onResult(ListFactory.singletonList((Record) obj20));
                }
                // As in every case above, the return happens only after onResult, so the reply
                // reaches the callback before control returns to the caller.
                return VoidResult.INSTANCE;
        }
    }
}
