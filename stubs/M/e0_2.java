// Stand-in for the camera library's image-capture config: c reads an option (or the default),
// v gives the input format; d and f are its buffer-format and reader-provider options.
package M;

import java.util.Map;

public class e0_2 {
    public static final String d = "bufferFormat";
    public static final String f = "imageReaderProxyProvider";

    public final Map<String, Object> options;
    public final int inputFormat;

    public e0_2(Map<String, Object> options, int inputFormat) {
        this.options = options;
        this.inputFormat = inputFormat;
    }

    public Object c(Object option, Object defaultValue) {
        return options.containsKey(option) ? options.get(option) : defaultValue;
    }

    public int v() {
        return inputFormat;
    }
}
