/*
 * Posts two sticky GcmEvents on the application's event bus and checks that a listener registered
 * afterwards gets only the latest one, and only once even when registered twice. It then gets
 * plain events until it is unregistered, and registering an object with no handler must not throw.
 */
package com.dalmenia.betdroid_lib.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.BetdroidApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The application bus that AppGcmHelper posts the push registration on (sticky) and that
 * BetdroidApplication, TrackerHandler and the environment screen listen to.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationEventBusTest {

    /**
     * Records each delivered event in order, so the size of the list is the number of deliveries.
     */
    public static class Listener implements GcmEventListener {
        final List<GcmEvent> events = new ArrayList<>();

        @Override
        public void onEventMainThread(GcmEvent event) {
            events.add(event);
        }
    }

    @Test
    public void stickyRegistrationResultReachesLaterSubscribersOnce() {
        ApplicationEventBus bus = BetdroidApplication.instance().getEventBus();
        bus.sendEventSticky(new GcmEvent(GcmEvent.EventType.REGISTRATION_STARTED, true));
        // The second sticky event replaces the first, so a later subscriber receives only
        // REGISTRATION_FINISHED with its token.
        bus.sendEventSticky(new GcmEvent(GcmEvent.EventType.REGISTRATION_FINISHED, true, "token-1"));

        Listener late = new Listener();
        bus.register(late);
        // A second register of the same object neither repeats the sticky delivery nor doubles
        // later ones, as the count of two after one plain event shows.
        bus.register(late);
        assertEquals(1, late.events.size());
        assertEquals(GcmEvent.EventType.REGISTRATION_FINISHED, late.events.get(0).getType());
        assertEquals("token-1", late.events.get(0).getDeviceToken());
        assertTrue(late.events.get(0).isSuccessfull());

        // Plain events reach only listeners registered at send time: one more delivery while
        // registered, none after unregister.
        bus.sendEvent(new GcmEvent(GcmEvent.EventType.REGISTRATION_STARTED, true));
        assertEquals(2, late.events.size());
        bus.unregister(late);
        bus.sendEvent(new GcmEvent(GcmEvent.EventType.REGISTRATION_STARTED, true));
        assertEquals(2, late.events.size());

        // an object with no onEvent method is refused without breaking the caller
        bus.register(new Object());
    }
}
