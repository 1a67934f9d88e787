// Stand-in for the emoji library's metadata trie node: children by codepoint, b the entry that
// ends here.
package F0;

import java.util.HashMap;

public class u_2 {
    public final HashMap<Integer, u_2> children;
    public q_2 b;

    public u_2(int capacity) {
        this.children = new HashMap<>(capacity);
    }

    public void a(q_2 emoji, int start, int end) {
        int codepoint = emoji.a(start);
        u_2 node = children.get(codepoint);
        if (node == null) {
            node = new u_2(1);
            children.put(codepoint, node);
        }
        if (end > start) {
            node.a(emoji, start + 1, end);
        } else {
            node.b = emoji;
        }
    }
}
