package common;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The fonts TextRenderer.loadFonts found, in the order found.
 */
public final class FontRegistry {
    public static final CopyOnWriteArrayList fonts = new CopyOnWriteArrayList<>();
}
