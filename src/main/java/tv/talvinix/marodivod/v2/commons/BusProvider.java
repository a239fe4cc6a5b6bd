package tv.talvinix.marodivod.v2.commons;

import com.squareup.otto.Bus;

/**
 * The BusProvider class is a static way to access a centralized Bus object for the Otto event bus
 * library
 */
public class BusProvider {
    private final static Bus BUS = new Bus();

    /**
     * BUS is created once at class load, so every caller shares the same Bus instance.
     */
    public static synchronized Bus getInstance() {
        return BUS;
    }

    /**
     * Private constructor so the class is only used through getInstance.
     */
    private BusProvider() {
    }
}
