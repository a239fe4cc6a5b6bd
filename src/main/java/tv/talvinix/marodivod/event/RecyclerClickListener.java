/*
 * Callback interface that reports the position of a clicked list element.
 */
package tv.talvinix.marodivod.event;

public interface RecyclerClickListener {
    public void onElementClick(int position);
}
