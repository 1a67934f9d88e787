// Stand-in for AndroidX's back-event dispatcher: the handlers b in dispatch order (higher
// priority first, newest first within a priority), state a, and the gesture fields f, g, h.
package R0;

import java.util.ArrayList;

public class e_2 {
    public final f_2 a = new f_2();
    public final ArrayList<Object> b = new ArrayList<>();
    public final ArrayList<Integer> priorities = new ArrayList<>();
    public d f;
    public int g;
    public d h;

    public void a(Object owner, Object handler, int priority) {
        int index = 0;
        while (index < b.size() && priorities.get(index) > priority) {
            index++;
        }
        b.add(index, handler);
        priorities.add(index, priority);
    }

    /** The first handler of the given priority, or null. */
    public d c(int priority) {
        for (int i = 0; i < b.size(); i++) {
            if (priorities.get(i) == priority && b.get(i) instanceof d) {
                return (d) b.get(i);
            }
        }
        return null;
    }
}
