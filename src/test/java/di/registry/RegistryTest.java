/*
 * EncoderRegistry.findEncoder scans entries in insertion order and returns the first encoder whose
 * type is assignable from the requested class, or null if none matches. ContributionList keeps
 * contributions in insertion order and rejects null in both modes.
 */
package di.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import s1.m_2;

public class RegistryTest {
    /**
     * Three empty encoders used only as identities.
     */
    private final m_2 text = new m_2() { };
    private final m_2 string = new m_2() { };
    private final m_2 any = new m_2() { };

    @Test
    public void firstAssignableEncoderWinsAndNullWhenNone() {
        EncoderRegistry registry = new EncoderRegistry();
        assertNull(registry.findEncoder(String.class));
        registry.entries.add(new EncoderEntry(CharSequence.class, text));
        registry.entries.add(new EncoderEntry(String.class, string));
        // The CharSequence entry is added first, so it wins for String even though an exact String
        // entry follows.
        assertSame(text, registry.findEncoder(String.class));
        assertSame(text, registry.findEncoder(StringBuilder.class));
        assertNull(registry.findEncoder(Integer.class));
        // Object is not assignable to CharSequence or String, so no entry matches it.
        assertNull(registry.findEncoder(Object.class));
        registry.entries.add(new EncoderEntry(Object.class, any));
        assertSame(any, registry.findEncoder(Integer.class));
    }

    @Test
    public void contributionsKeepOrderAndRefuseNull() {
        // Both constructor modes must behave alike.
        for (int mode : new int[]{0, 1}) {
            ContributionList list = new ContributionList(mode);
            list.addContribution("a");
            list.addContribution("b");
            try {
                list.addContribution(null);
                fail();
            } catch (NullPointerException e) {
                assertEquals("Set contributions cannot be null", e.getMessage());
            }
            // The refused null leaves the earlier contributions in place.
            assertEquals(Arrays.asList("a", "b"), list.contributions);
        }
    }
}
