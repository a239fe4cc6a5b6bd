/*
 * Declares a class with no fields or methods.
 */
package tv.talvinix.marodivod.v2.chromecast;

public class ConnectionCallbacks {
}
