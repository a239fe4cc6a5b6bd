// Stand-in for the recyclerview-animators library's FadeInAnimator: an item animator that fades
// added rows in and removed rows out (DefaultItemAnimator animates alpha for adds and removes).
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

public class FadeInAnimator extends DefaultItemAnimator {

    public FadeInAnimator() { setAddDuration(300); setRemoveDuration(300); }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Start fully transparent; runPendingAnimations fades the row to alpha 1.
        holder.itemView.setAlpha(0f);
        return super.animateAdd(holder);
    }
}
