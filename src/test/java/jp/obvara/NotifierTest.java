/*
 * Checks that a Notifier subclass's dispatch passes one event to every added listener, once each,
 * in the order they were added.
 */
package jp.obvara;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A Notifier subclass hands each event to every listener added. */
public class NotifierTest {
    /**
     * Events gives the test a way to call dispatch.
     */
    static class Events extends Notifier {
        void fire(Object event) {
            dispatch(event);
        }
    }

    @Test
    public void dispatchReachesEveryListenerOnce() {
        List<String> seen = new ArrayList<>();
        Events events = new Events();
        events.addListener(arg -> seen.add("first " + arg));
        events.addListener(arg -> seen.add("second " + arg));
        events.fire("saved");
        // The list order shows the first listener added is called first.
        assertEquals(List.of("first saved", "second saved"), seen);
    }
}
