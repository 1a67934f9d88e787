/*
 * Pairs a class with the encoder that EncoderRegistry returns for that class or its subtypes.
 */
package di.registry;

import s1.m_2;

public final class EncoderEntry {
    public final Class type;
    public final m_2 encoder;

    public EncoderEntry(Class cls, m_2 encoder) {
        this.type = cls;
        this.encoder = encoder;
    }
}
