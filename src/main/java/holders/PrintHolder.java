package holders;

import printer.status.StatusCallback;

import java.util.ArrayList;

/**
 * Listeners of the print status, guarded by this class's lock.
 */
public final class PrintHolder {
    public static final ArrayList<StatusCallback> listeners = new ArrayList<>();
}
