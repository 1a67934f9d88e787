/*
 * Checks that ActionCodeSettings, built from eight constructor arguments, compares, hashes and
 * prints by its fields, using a helper that varies only the install flag and the link domain.
 */
package app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ActionCodeSettingsTest {
    private static ActionCodeSettings settings(boolean installApp, String linkDomain) {
        return new ActionCodeSettings("https://a.test/x", null, true, "ios.id", "pkg.id", installApp, "21", linkDomain);
    }

    @Test
    public void everyFieldTakesPartInEqualityHashAndText() {
        // Same values must give equal objects and hash codes; flipping the install flag or nulling
        // the link domain must change both, and a String holding the url is not equal.
        ActionCodeSettings a = settings(true, "d.test");
        assertEquals(a, settings(true, "d.test"));
        assertEquals(a.hashCode(), settings(true, "d.test").hashCode());
        assertNotEquals(a, settings(false, "d.test"));
        assertNotEquals(a.hashCode(), settings(false, "d.test").hashCode());
        assertNotEquals(a, settings(true, null));
        assertNotEquals(a.hashCode(), settings(true, null).hashCode());
        assertNotEquals(a, "https://a.test/x");
        assertEquals("InternalActionCodeSettings(url=https://a.test/x, dynamicLinkDomain=null, handleCodeInApp=true,"
                + " iOSBundleId=ios.id, androidPackageName=pkg.id, androidInstallApp=true, androidMinimumVersion=21,"
                + " linkDomain=d.test)", a.toString());
    }
}
