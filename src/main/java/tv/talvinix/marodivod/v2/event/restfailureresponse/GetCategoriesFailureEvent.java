/*
 * Empty Event type. Bus subscribers are matched by its class alone.
 */
package tv.talvinix.marodivod.v2.event.restfailureresponse;

import tv.talvinix.marodivod.v2.event.Event;

public class GetCategoriesFailureEvent implements Event {
}
