package tv.talvinix.marodivod.v2.event;

/**
 * A custom Event class for interacting with the Event Bus
 */
public interface Event {}
