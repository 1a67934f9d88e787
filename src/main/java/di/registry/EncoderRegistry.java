/*
 * Finds an encoder by scanning entries in list order and returning the first one whose type is the
 * requested class or a supertype of it. Returns null when none match.
 */
package di.registry;

import java.util.ArrayList;

import s1.m_2;

public final class EncoderRegistry {
    public ArrayList entries = new ArrayList();

    /**
     * Order matters here: an entry for Object.class placed first matches every class and shadows
     * later, narrower entries.
     */
    public synchronized m_2 findEncoder(Class<?> cls) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            EncoderEntry encoderEntry = (EncoderEntry) this.entries.get(i);
            if (encoderEntry.type.isAssignableFrom(cls)) {
                return encoderEntry.encoder;
            }
        }
        return null;
    }
}
