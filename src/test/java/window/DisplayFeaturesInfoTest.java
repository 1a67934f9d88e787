/*
 * Checks that DisplayFeaturesInfo's equality and hash follow its list, including order, and checks
 * its text form. Also checks that WindowDefaults.constants is the WindowLayoutConstants instance.
 */
package window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class DisplayFeaturesInfoTest {
    @Test
    public void equalityFollowsTheListAndTextJoinsIt() {
        DisplayFeaturesInfo info = new DisplayFeaturesInfo(Arrays.asList("fold", "hinge"));
        assertEquals(info, new DisplayFeaturesInfo(Arrays.asList("fold", "hinge")));
        // The hash is exactly the wrapped list's own hashCode.
        assertEquals(Arrays.asList("fold", "hinge").hashCode(), info.hashCode());
        assertNotEquals(info, new DisplayFeaturesInfo(Arrays.asList("hinge", "fold")));
        assertEquals("WindowLayoutInfo{ DisplayFeatures[fold, hinge] }", info.toString());
        // An empty list still prints its brackets.
        assertEquals("WindowLayoutInfo{ DisplayFeatures[] }", new DisplayFeaturesInfo(Collections.emptyList()).toString());
        assertEquals(WindowLayoutConstants.INSTANCE, WindowDefaults.constants);
    }
}
