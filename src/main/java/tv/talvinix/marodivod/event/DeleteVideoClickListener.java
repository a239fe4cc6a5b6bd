/*
 * Callback interface that reports the list position whose delete control was clicked.
 */
package tv.talvinix.marodivod.event;

public interface DeleteVideoClickListener {
    public void onDeleteClicked(int position);
}
