/*
 * Declares a support-library Fragment subclass that adds no members of its own.
 */
package tv.talvinix.marodivod.cast.queue.ui;

import android.support.v4.app.Fragment;

public class QueueListViewFragment extends Fragment {
}
