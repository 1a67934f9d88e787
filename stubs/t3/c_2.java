// Stand-in for Firebase's heart-beat controller: holds what it is built from.
package t3;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Only stores its constructor arguments; it records and reports no heart beats.
 */
public final class c_2 {
    public final Context context;
    public final String persistenceKey;
    public final Object consumers;
    public final Object userAgent;
    public final Executor executor;

    public c_2(Context context, String persistenceKey, Object consumers, Object userAgent, Executor executor) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.consumers = consumers;
        this.userAgent = userAgent;
        this.executor = executor;
    }
}
