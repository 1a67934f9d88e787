/*
 * Checks TaggedDispatcher as a builder for GCM, GCM-SIV, HPKE and HMAC parameters and for
 * AES-CTR-HMAC AEAD keys. The setters validate sizes before storing them in the primary and
 * secondary slots. Each build method checks its slots in a fixed order and reports only the first
 * missing or bad value. The slots helper fills all four slots directly, so a test can pass nulls
 * or sizes that no setter would accept.
 */
package app.storage;

import static org.junit.Assert.*;

import com.google.android.gms.internal.firebase_auth_api.*;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class TaggedDispatcherCryptoTest {
    private static String fails(ThrowingRunnable run) {
        return assertThrows(GeneralSecurityException.class, run).getMessage();
    }

    private static TaggedDispatcher slots(Object a, Object b, Object c, Object d) {
        return new TaggedDispatcher(a, b, c, d, 13);
    }

    @Test
    public void gcmParametersFromSettersAndDefaults() throws Exception {
        TaggedDispatcher builder = new TaggedDispatcher(13, false);
        builder.setKeySize(32);
        builder.setDefaultIvSize();
        builder.setDefaultTagSize();
        // The variant has no setter here and goes straight into the quaternary slot.
        builder.quaternary = d2_2.k;
        C2_2 parameters = builder.buildAesGcmParameters();
        assertEquals(32, parameters.a);
        assertEquals(12, parameters.b);
        assertEquals(16, parameters.c);
        assertSame(d2_2.k, parameters.d);

        // Kind 22 builds GCM-SIV parameters with the 16-byte IV; setStandardIvSize then overwrites
        // it, giving 12 for buildGcmParameters.
        TaggedDispatcher q2 = new TaggedDispatcher(22, false);
        q2.setKeySizeBytes(16);
        q2.setIvSizeBytes(16);
        q2.setStandardTagSize();
        q2.quaternary = Q2.i_2.j;
        assertEquals(16, q2.buildGcmSivParameters().b);
        q2.setStandardIvSize();
        assertEquals(12, q2.buildGcmParameters().b);
    }

    @Test
    public void sizeSettersRejectOtherSizesAndKeepTheOldValue() throws Exception {
        TaggedDispatcher builder = new TaggedDispatcher(13, false);
        // A rejected size throws and leaves the stored value alone: secondary keeps 16 and primary
        // stays null.
        builder.setIvSize(16);
        assertEquals("Invalid IV size in bytes 13; acceptable values have 12 or 16 bytes", fails(() -> builder.setIvSize(13)));
        assertEquals("Invalid IV size in bytes 8; acceptable values have 12 or 16 bytes", fails(() -> builder.setIvSizeBytes(8)));
        assertEquals(16, builder.secondary);
        // setKeySize throws InvalidAlgorithmParameterException, a GeneralSecurityException
        // subclass; setKeySizeBytes reports the accepted sizes in its message.
        assertThrows(InvalidAlgorithmParameterException.class, () -> builder.setKeySize(20));
        assertEquals("Invalid key size 20; only 16-byte, 24-byte and 32-byte AES keys are supported",
                fails(() -> builder.setKeySizeBytes(20)));
        assertNull(builder.primary);
    }

    @Test
    public void parameterBuildersReportTheFirstMissingValueInTheirOrder() {
        // The slots are key size, IV size, tag size and variant. buildAesGcmParameters checks key,
        // IV and variant before the tag, so the fourth row reports the tag.
        assertEquals("Key size is not set", fails(() -> slots(null, null, null, null).buildAesGcmParameters()));
        assertEquals("IV size is not set", fails(() -> slots(16, null, null, null).buildAesGcmParameters()));
        assertEquals("Variant is not set", fails(() -> slots(16, 12, null, null).buildAesGcmParameters()));
        assertEquals("Tag size is not set", fails(() -> slots(16, 12, null, d2_2.m).buildAesGcmParameters()));
        // The SIV builders check the variant first, so an unset variant hides a missing IV.
        assertEquals("Variant is not set", fails(() -> slots(16, null, null, null).buildAesGcmSivParameters()));
        assertEquals("IV size is not set", fails(() -> slots(16, null, null, d2_2.m).buildAesGcmSivParameters()));
        assertEquals("Variant is not set", fails(() -> slots(16, null, null, null).buildGcmSivParameters()));
        assertEquals("Tag size is not set", fails(() -> slots(16, 12, null, Q2.i_2.h).buildGcmSivParameters()));

        // With every slot null the KEM is reported first. Even with all four slots set, K3_2.h
        // combined with J3_2.e fails on the KDF rule for that KEM.
        assertEquals("HPKE KEM parameter is not set", fails(() -> slots(null, null, null, null).buildHpkeParameters()));
        assertEquals("HPKE variant is not set", fails(() -> slots(K3_2.a, J3_2.d, I3_2.a, null).buildHpkeParameters()));
        assertEquals("Only SHA256 KDF is supported with X-Wing KEM",
                fails(() -> slots(K3_2.h, J3_2.e, I3_2.a, d2_2.m).buildHpkeParameters()));
    }

    @Test
    public void hmacParametersCheckPresenceSizesAndHashLimits() throws Exception {
        // buildHmacParameters reads the tag size from secondary and the variant from quaternary,
        // while buildHmacParams checks a hash type in tertiary.
        assertEquals("tag size is not set", fails(() -> slots(16, null, null, null).buildHmacParameters()));
        assertEquals("variant is not set", fails(() -> slots(16, 16, f5_2.d, null).buildHmacParameters()));
        assertEquals("hash type is not set", fails(() -> slots(16, 16, null, null).buildHmacParams()));
        // Keys need at least 16 bytes and tags at least 10. The tag's upper bound follows the
        // hash: 32 bytes with f5_2.d and 64 with Z2.j_2.f.
        assertEquals("Invalid key size in bytes 15; must be at least 16 bytes",
                fails(() -> slots(15, 16, f5_2.d, d2_2.m).buildHmacParameters()));
        assertEquals("Invalid tag size in bytes 9; must be at least 10 bytes",
                fails(() -> slots(16, 9, Z2.j_2.d, Z2.k_2.a).buildHmacParams()));
        assertEquals("Invalid tag size in bytes 33; can be at most 32 bytes for SHA256",
                fails(() -> slots(16, 33, f5_2.d, d2_2.m).buildHmacParameters()));
        assertEquals("Invalid tag size in bytes 65; can be at most 64 bytes for SHA512",
                fails(() -> slots(16, 65, Z2.j_2.f, Z2.k_2.a).buildHmacParams()));
        assertEquals("unknown hash type; must be SHA256, SHA384 or SHA512",
                fails(() -> slots(16, 16, new f5_2("MD5"), d2_2.m).buildHmacParameters()));
    }

    @Test
    public void aeadKeysCheckMaterialAndIdAndDeriveThePrefix() throws Exception {
        // z2_2 takes the AES size, the HMAC size and the variant; the slots are parameters, AES
        // key, HMAC key and ID.
        z2_2 tink = new z2_2(16, 32, d2_2.k);
        k4_2 aes = new k4_2(new e_2(new byte[16]));
        k4_2 hmac = new k4_2(new e_2(new byte[32]));
        // Checks run in this order: parameters, key material, AES size, HMAC size, then ID
        // requirement. Swapping the 16- and 32-byte keys trips the size checks.
        assertEquals("Cannot build without parameters", fails(() -> slots(null, aes, hmac, 1).buildAesCtrHmacAeadKey()));
        assertEquals("Cannot build without key material", fails(() -> slots(tink, aes, null, 1).buildAesCtrHmacAeadKey()));
        assertEquals("AES key size mismatch", fails(() -> slots(tink, hmac, hmac, 1).buildAesCtrHmacAeadKey()));
        assertEquals("HMAC key size mismatch", fails(() -> slots(tink, aes, aes, 1).buildAesCtrHmacAeadKey()));
        // Variant d2_2.k needs an ID and d2_2.m forbids one.
        assertEquals("Cannot create key without ID requirement with parameters with ID requirement",
                fails(() -> slots(tink, aes, hmac, null).buildAesCtrHmacAeadKey()));
        assertEquals("Cannot create key with ID requirement with parameters without ID requirement",
                fails(() -> slots(new z2_2(16, 32, d2_2.m), aes, hmac, 7).buildAesCtrHmacAeadKey()));
        // With d2_2.k the prefix is byte 1, then the ID as four big-endian bytes: 258 = 0x00000102
        // gives 1, 0, 0, 1, 2. With d2_2.l the first byte is 0.
        assertArrayEquals(new byte[]{1, 0, 0, 1, 2}, slots(tink, aes, hmac, 258).buildAesCtrHmacAeadKey().d.a);
        assertArrayEquals(new byte[]{0, 0, 0, 0, 7},
                slots(new z2_2(16, 32, d2_2.l), aes, hmac, 7).buildAesCtrHmacAeadKey().d.a);
        // An unknown variant escapes as IllegalStateException rather than
        // GeneralSecurityException, so fails cannot be used here.
        assertEquals("Unknown AesCtrHmacAeadParameters.Variant: OTHER", assertThrows(IllegalStateException.class,
                () -> slots(new z2_2(16, 32, new d2_2("OTHER")), aes, hmac, 7).buildAesCtrHmacAeadKey()).getMessage());

        // The x3 and Q2 types follow the same size rules; Q2.i_2.i gives the zero-leading prefix.
        x3.c_2 aes2 = new x3.c_2(new f3.a_2(new byte[16]));
        x3.c_2 hmac2 = new x3.c_2(new f3.a_2(new byte[32]));
        assertEquals("HMAC key size mismatch", fails(() -> slots(new Q2.j_2(16, 16, Q2.i_2.h), aes2, hmac2, 1).buildCtrHmacAeadKey()));
        assertArrayEquals(new byte[]{0, 0, 0, 0, 9},
                slots(new Q2.j_2(16, 32, Q2.i_2.i), aes2, hmac2, 9).buildCtrHmacAeadKey().d.a);
    }
}
