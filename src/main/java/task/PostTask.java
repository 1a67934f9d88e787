package task;

import C4.q_2;

import app.result.Result;

/**
 * Answers a method result when run (posted to the main thread): kind 7 answers a Result, its
 * value on success or an error for its failure; kind 8 answers an error for an exception.
 */
public final class PostTask implements Runnable {
    public final int kind;
    public final q_2 sink;
    public final Object value;

    public PostTask(int kind, q_2 sink, Result result) {
        this.kind = kind;
        this.sink = sink;
        this.value = result;
    }

    public PostTask(int kind, Exception exception, q_2 sink) {
        this.kind = kind;
        this.sink = sink;
        this.value = exception;
    }

    public final void run() {
        Throwable error;
        switch (this.kind) {
            case 7:
                Object outcome = ((Result) this.value).value;
                error = Result.exceptionOf(outcome);
                if (error == null) {
                    this.sink.i(outcome);
                    return;
                }
                break;
            default:
                error = (Throwable) this.value;
                break;
        }
        this.sink.c(error.getClass().getSimpleName(), error.getMessage(), null);
    }
}
