/*
 * Checks `EventDispatcher` by having handlers write each call they get into `heard`, a shared list
 * whose contents and order the asserts compare.
 */
package com.belrivio.badger.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The bus every screen listens on: a handler hears only what it subscribed to, until it leaves. */
public class EventDispatcherTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with its own bus and an empty
     * list.
     */
    private final EventDispatcher bus = new EventDispatcher();
    private final List<String> heard = new ArrayList<>();

    @Test
    public void dispatchReachesOnlySubscribersWithTheValue() {
        EventHandler mail = (event, arg) -> heard.add(event + ":" + arg);
        bus.subscribe(mail, GameEvent.MailRead, GameEvent.MailRemoved);

        bus.dispatch(GameEvent.MailRead, 7);
        bus.dispatch(GameEvent.GoldChanged, 1);
        // A dispatch with no value gives the handler null, which shows as "MailRemoved:null"; the
        // GoldChanged dispatch adds nothing because no one subscribed to it.
        bus.dispatch(GameEvent.MailRemoved);

        assertEquals(List.of("MailRead:7", "MailRemoved:null"), heard);
    }

    @Test
    public void removedListenerHearsNothingAndMayLeaveWhileNotified() {
        EventHandler once = new EventHandler() {
            @Override
            public void onEvent(GameEvent event, Object arg) {
                heard.add("once");
                // The handler removes itself while being notified. The other handler still hears
                // that same dispatch, and only it hears the second one.
                bus.removeListener(this);
            }
        };
        bus.subscribe(once, GameEvent.UserChanged);
        bus.subscribe((event, arg) -> heard.add("stays"), GameEvent.UserChanged);

        bus.dispatch(GameEvent.UserChanged);
        bus.dispatch(GameEvent.UserChanged);

        assertEquals(List.of("once", "stays", "stays"), heard);
    }
}
