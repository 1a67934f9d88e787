// Stand-in for AndroidX FragmentManager: its fragment store c, the queued actions, logging check J.
package K0;

import android.util.Log;

import app.storage.TaggedDispatcher;

import java.util.ArrayList;

public class N_2 {
    public final TaggedDispatcher c = new TaggedDispatcher(4);
    public final ArrayList<Runnable> pendingActions = new ArrayList<>();

    public static boolean J(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    /** Runs the queued actions. */
    public void w() {
        ArrayList<Runnable> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    /** Queues an action. */
    public void x(Runnable action, boolean allowStateLoss) {
        pendingActions.add(action);
    }
}
