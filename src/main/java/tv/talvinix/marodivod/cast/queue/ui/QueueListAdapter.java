/*
 * Declares an empty class with no fields or methods.
 */
package tv.talvinix.marodivod.cast.queue.ui;

public class QueueListAdapter {
}
