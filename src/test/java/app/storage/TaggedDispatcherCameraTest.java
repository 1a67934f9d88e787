/*
 * Exercises TaggedDispatcher under Robolectric as a camera capture pipeline built from an options
 * map, and as an emoji metadata repository built from a hand-written table buffer. The tests cast
 * its secondary, tertiary and quaternary slots to node, executor-holder and edge types to inspect
 * them. The low-memory test edits the global quirk registry and clears it in a finally block, so
 * later tests see no quirks.
 */
package app.storage;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.util.Size;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class TaggedDispatcherCameraTest {
    /**
     * Pairs alternate key then value, so an odd count fails at pairs[i + 1]. A pair that reuses
     * the unpacker key replaces the default one.
     */
    private static TaggedDispatcher pipeline(boolean virtual, Object... pairs) {
        Map<String, Object> options = new HashMap<>();
        // Without this entry the constructor throws, as outputFormatRulesAndMissingUnpacker shows.
        options.put(M.T0_2.b0, (r.s_2) (config, builder) -> builder.a.put("unpacked", config));
        for (int i = 0; i < pairs.length; i += 2) {
            options.put((String) pairs[i], pairs[i + 1]);
        }
        return new TaggedDispatcher(new M.e0_2(options, 35), new Size(64, 48), ShadowCameraCharacteristics.newCameraCharacteristics(), virtual);
    }

    @Test
    public void captureNodeGetsReadersSurfacesAndEdgesAndCloseReleasesThem() {
        // With no extra options the edge lists only 256, the node has no second reader in c, and
        // the request edge carries 1.
        TaggedDispatcher one = pipeline(false);
        j2.k_2 node = (j2.k_2) one.secondary;
        L.a_2 edge = (L.a_2) one.quaternary;
        assertSame(edge, node.d_2);
        assertEquals(Arrays.asList(256), edge.f);
        assertTrue(((I3.a_2) node.b).reader instanceof G.n0);
        assertEquals(35, edge.a.format);
        assertNotNull(edge.a.surface);
        assertNull(node.c);
        assertEquals(1, ((G.x0_2) edge.requestEdge.b).b);
        assertTrue(edge.errorEdge.b instanceof L.c_2);
        one.close();
        assertTrue(edge.a.closed);
        assertTrue(((I3.a_2) node.b).closed);

        // M.f0_2.F set to 1 puts 32 ahead of 256 and adds a second surface in b and a second
        // reader in c, which close also releases.
        TaggedDispatcher two = pipeline(false, M.f0_2.F, 1);
        L.a_2 both = (L.a_2) two.quaternary;
        assertEquals(Arrays.asList(32, 256), both.f);
        assertNotNull(both.b.surface);
        two.close();
        assertTrue(((I3.a_2) ((j2.k_2) two.secondary).c).closed);

        // With virtual true the same option gives no G.n0 reader, no second reader, and 2 on the
        // request edge.
        TaggedDispatcher virtual = pipeline(true, M.f0_2.F, 1);
        j2.k_2 virtualNode = (j2.k_2) virtual.secondary;
        assertFalse(((I3.a_2) virtualNode.b).reader instanceof G.n0);
        assertNull(virtualNode.c);
        assertEquals(2, ((G.x0_2) ((L.a_2) virtual.quaternary).requestEdge.b).b);
        virtual.close();
    }

    @Test
    public void processingNodeRunsOnTheConfiguredExecutorSequentialUnderLowMemory() {
        java.util.concurrent.Executor executor = Runnable::run;
        assertSame(executor, ((L.f_2) pipeline(false, S.g_2.q0, executor).tertiary).c);
        // Once LowMemoryQuirk is registered, the executor is wrapped in Q.j_2, whose field a still
        // holds the original.
        quirks.QuirkRegistry.INSTANCE.quirks.add(new androidx.camera.core.internal.compat.quirk.LowMemoryQuirk());
        try {
            Q.j_2 sequential = (Q.j_2) ((L.f_2) pipeline(false, S.g_2.q0, executor).tertiary).c;
            assertSame(executor, sequential.a);
        } finally {
            quirks.QuirkRegistry.INSTANCE.quirks.clear();
        }
    }

    @Test
    public void outputFormatRulesAndMissingUnpacker() {
        assertEquals(Arrays.asList(4101), ((L.a_2) pipeline(false, M.f0_2.E, 4101).quaternary).f);
        // Once M.e0_2.d is given as 35, the E value of 32 is ignored and the list is [35].
        assertEquals(Arrays.asList(35), ((L.a_2) pipeline(false, M.e0_2.d, 35, M.f0_2.E, 32).quaternary).f);
        Map<String, Object> options = new HashMap<>();
        options.put(S.l_2.r0, "captura");
        assertEquals("Implementation is missing option unpacker for captura", assertThrows(IllegalStateException.class,
                () -> new TaggedDispatcher(new M.e0_2(options, 256), new Size(4, 4), ShadowCameraCharacteristics.newCameraCharacteristics(), false)).getMessage());
    }

    /** A metadata list table whose field 6 lists item tables with an id (field 4) and codepoints (field 16). */
    private static G0.b_2 metadata(int[][] entries) {
        // Writes at absolute indexes, so the buffer position stays 0. Each entry holds its id,
        // then its codepoints. For {0x1F600, 0x1F600}: vtable at 0, table at 20, id at 24, count 1
        // at 32, codepoint at 36, next entry at 44.
        ByteBuffer bb = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        int[] items = new int[entries.length];
        int at = 0;
        for (int e = 0; e < entries.length; e++) {
            // An 18-byte vtable whose byte 4 points to the id at table+4 and whose byte 16 points
            // to table+8.
            bb.putShort(at, (short) 18).putShort(at + 4, (short) 4).putShort(at + 16, (short) 8);
            int table = at + 20;
            // The first int is the distance back to the vtable (20); table+8 holds 4, the offset
            // to the count at table+12.
            bb.putInt(table, 20).putInt(table + 4, entries[e][0]).putInt(table + 8, 4);
            bb.putInt(table + 12, entries[e].length - 1);
            for (int i = 1; i < entries[e].length; i++) {
                bb.putInt(table + 12 + 4 * i, entries[e][i]);
            }
            items[e] = table;
            at = table + 16 + 4 * entries[e].length;
        }
        // The list's 8-byte vtable has byte 6 pointing to list+4, which holds 4, the offset to the
        // item count at list+8.
        bb.putShort(at, (short) 8).putShort(at + 6, (short) 4);
        int list = at + 8;
        bb.putInt(list, 8).putInt(list + 4, 4).putInt(list + 8, entries.length);
        for (int e = 0; e < entries.length; e++) {
            int slot = list + 12 + 4 * e;
            // Offsets are relative to the slot. In the emoji test the list starts at 100, so slot
            // 0 at 112 stores 20 - 112 = -92.
            bb.putInt(slot, items[e] - slot);
        }
        return new G0.b_2(bb, list);
    }

    @Test
    public void emojiMetadataFillsIdsAndTrieAndRejectsEmptySequences() {
        TaggedDispatcher repo = new TaggedDispatcher(Typeface.DEFAULT,
                metadata(new int[][]{{0x1F600, 0x1F600}, {0x41, 0x31, 0x20E3}}));
        char[] ids = (char[]) repo.secondary;
        // The ids' UTF-16 units in entry order: 0x1F600 takes two chars and 0x41 one, followed by
        // a zero char.
        assertEquals("\uD83D\uDE00A\0", new String(ids));
        // The trie is keyed by codepoints only, not ids; each leaf's b.index is the entry's
        // position in the list.
        F0.u_2 root = (F0.u_2) repo.tertiary;
        assertEquals(0, root.children.get(0x1F600).b.index);
        assertEquals(1, root.children.get(0x31).children.get(0x20E3).b.index);
        // An entry with an id but no codepoints writes a count of 0, which the constructor
        // rejects.
        assertEquals("invalid metadata codepoint length", assertThrows(IllegalArgumentException.class,
                () -> new TaggedDispatcher(Typeface.DEFAULT, metadata(new int[][]{{0x42}}))).getMessage());
    }
}
