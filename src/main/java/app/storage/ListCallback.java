package app.storage;

import java.util.List;

/**
 * Receives a reply as a list: one element on success, three on failure.
 */
public interface ListCallback {
    void onResult(List reply);
}
