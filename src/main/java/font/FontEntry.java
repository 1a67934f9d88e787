package font;

import android.graphics.Typeface;

/**
 * A font the printer text can be drawn with: its name and typeface.
 */
public final class FontEntry {
    public final String name;
    public final Typeface typeface;

    public FontEntry(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }
}
