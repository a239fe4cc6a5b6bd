/*
 * Keeps a registration flag and subscribes to VideoDeletedEvent on the Otto bus. The flag is
 * static, so every instance reads and writes one shared value.
 */
package tv.talvinix.marodivod.v2.event.eventlistener;

import com.squareup.otto.Subscribe;

import tv.talvinix.marodivod.v2.event.VideoDeletedEvent;

/**
 * Listener d'évènement
 */
public class EventListener {

    private static boolean isRegistered;

    public void setIsRegistered(boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    public boolean isRegistered() {
        return this.isRegistered;
    }

    @Subscribe
    public void onTrackingEvent(VideoDeletedEvent event) {

    }
}
