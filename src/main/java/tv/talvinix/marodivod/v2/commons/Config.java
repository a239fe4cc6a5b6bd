/*
 * Holds one string constant, DEBUG_DEV_RYGEL, whose value is RYGEL.
 */
package tv.talvinix.marodivod.v2.commons;

public class Config {

    public static final String DEBUG_DEV_RYGEL = "RYGEL";
}
