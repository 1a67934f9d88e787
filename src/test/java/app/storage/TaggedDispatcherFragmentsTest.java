/*
 * Tests TaggedDispatcher as a fragment store and as a back-handler registry. The store test walks
 * one fragment through add, activate, lookup, deactivate and saved state. The back-handler tests
 * read the wrapped R0.e_2 dispatcher from the secondary slot to check the order, priorities and
 * started-callback state it keeps.
 */
package app.storage;

import static org.junit.Assert.*;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaggedDispatcherFragmentsTest {
    @Test
    public void fragmentStoreAddsActivatesFindsAndDeactivates() {
        TaggedDispatcher store = new TaggedDispatcher(4);
        // An empty store returns the shared empty list instance, not a new list.
        assertSame(Collections.emptyList(), store.addedFragments());
        K0.u_2 fragment = new K0.u_2();
        store.addFragment(fragment);
        // Adding sets the fragment's k flag; a second add of the same instance is refused.
        assertTrue(fragment.k);
        assertEquals(Arrays.asList(fragment), store.addedFragments());
        assertEquals("Fragment already added: " + fragment,
                assertThrows(IllegalStateException.class, () -> store.addFragment(fragment)).getMessage());

        K0.V_2 state = new K0.V_2(fragment);
        store.makeActive(state);
        // A second state for a fragment that is already active leaves the first state in place.
        store.makeActive(new K0.V_2(fragment));
        assertSame(state, store.activeStates().get(0));
        assertSame(fragment, store.findFragmentByWho(fragment.e));

        K0.u_2 child = new K0.u_2();
        // findFragmentDeep also searches a fragment's child manager store, reached through
        // fragment.M.c.
        fragment.M.c.makeActive(new K0.V_2(child));
        assertSame(child, store.findFragmentDeep(child.e));
        assertSame(fragment, store.findFragmentDeep(fragment.e));
        assertNull(store.findFragmentDeep("nadie"));

        K0.Q_2 retained = new K0.Q_2();
        retained.a.add(fragment);
        store.quaternary = retained;
        // With C0 set, inactivating the fragment's current state also drops it from the retained
        // set. A different state object for the same fragment changes nothing.
        fragment.C0 = true;
        store.makeInactive(new K0.V_2(fragment));
        assertSame(state, store.activeStates().get(0));
        store.makeInactive(state);
        assertTrue(retained.a.isEmpty());
        assertTrue(store.activeStates().isEmpty());
        // The removed state leaves a null entry behind in activeFragments.
        assertEquals(Collections.singletonList(null), store.activeFragments());

        Bundle first = new Bundle();
        // setSavedState returns the bundle it replaced; passing null still returns the previous
        // bundle.
        assertNull(store.setSavedState("k", first));
        assertSame(first, store.setSavedState("k", new Bundle()));
        assertNotNull(store.setSavedState("k", null));
    }

    @Test
    public void backHandlersAreOrderedByPriorityAndDuplicatesIgnored() {
        TaggedDispatcher handlers = new TaggedDispatcher(new C4.a_2(null, 0));
        R0.e_2 dispatcher = (R0.e_2) handlers.secondary;
        R0.d first = new R0.d(new R0.i_2(null));
        R0.d second = new R0.d(new R0.i_2(null));
        R0.i_2 normal = new R0.i_2(null);
        R0.i_2 overlay = new R0.i_2(null);
        // addHandler uses priority -1. Handlers are ordered by priority, highest first, and within
        // one priority the latest added comes first. A repeated add is ignored even with a new
        // priority, so overlay keeps 1.
        handlers.addHandler(first);
        handlers.addHandlerWithPriority(normal, 0);
        handlers.addHandlerWithPriority(overlay, 1);
        handlers.addHandler(second);
        handlers.addHandler(first);
        handlers.addHandlerWithPriority(overlay, 0);
        assertEquals(Arrays.asList(overlay, normal, second, first), dispatcher.b);
        assertEquals(Arrays.asList(1, 0, -1, -1), dispatcher.priorities);
        assertEquals("Unsupported priority value: 2", assertThrows(IllegalArgumentException.class,
                () -> handlers.addHandlerWithPriority(new R0.i_2(null), 2)).getMessage());
    }

    @Test
    public void backStartedNotifiesTopCallbackOnlyOnceAndOnlyWithEvent() {
        K0.N_2 manager = new K0.N_2();
        TaggedDispatcher handlers = new TaggedDispatcher(new C4.a_2(null, 0));
        R0.e_2 dispatcher = (R0.e_2) handlers.secondary;
        R0.d top = new R0.d(new R0.i_2(manager));
        handlers.addHandler(new R0.d(new R0.i_2(null)));
        handlers.addHandler(top);
        R0.b_2 event = new R0.b_2(0.1f);
        // top was added last, so it comes first. Starting a back gesture records it in f and h,
        // stores the event, and queues a K0.M_2 on its manager.
        handlers.dispatchBackStarted(top, event);
        assertSame(top, dispatcher.f);
        assertSame(top, dispatcher.h);
        assertEquals(-1, dispatcher.g);
        assertSame(event, ((R0.g_2) dispatcher.a.a).a);
        assertTrue(manager.pendingActions.get(0) instanceof K0.M_2);

        // A second start for the same handler changes nothing and queues no further action.
        handlers.dispatchBackStarted(top, new R0.b_2(0.5f));
        assertSame(event, ((R0.g_2) dispatcher.a.a).a);
        assertEquals(1, manager.pendingActions.size());

        K0.N_2 quiet = new K0.N_2();
        TaggedDispatcher silent = new TaggedDispatcher(new C4.a_2(null, 0));
        R0.d handler = new R0.d(new R0.i_2(quiet));
        silent.addHandler(handler);
        // Without an event nothing is stored and no action is queued.
        silent.dispatchBackStarted(handler, null);
        R0.e_2 silentDispatcher = (R0.e_2) silent.secondary;
        assertEquals(-1, silentDispatcher.g);
        assertNull(silentDispatcher.a.a);
        assertTrue(quiet.pendingActions.isEmpty());
    }
}
