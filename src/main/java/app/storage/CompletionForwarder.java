package app.storage;

import f0.h;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Completion handler of a job; kind 13 forwards the job's end to a completer: done sets Unit,
 * cancellation cancels it and any other failure is set as its exception.
 */
public final class CompletionForwarder implements Function1<Throwable, Unit> {
    public final Object target;
    public final int kind;

    public CompletionForwarder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Throwable cause) {
        switch (this.kind) {
            case 13:
                h completer = (h) this.target;
                if (cause == null) {
                    completer.b(Unit.INSTANCE);
                } else if (cause instanceof CancellationException) {
                    completer.c();
                } else {
                    completer.d(cause);
                }
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
