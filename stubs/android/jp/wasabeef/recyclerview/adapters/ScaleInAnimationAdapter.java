// Stand-in for the recyclerview-animators library's ScaleInAnimationAdapter: wraps an adapter,
// passes everything through, and scales each row in when it is bound.
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ScaleInAnimationAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final RecyclerView.Adapter mAdapter;
    private int mDuration = 300;
    private Interpolator mInterpolator = new LinearInterpolator();
    private boolean mFirstOnly = true;
    private int mLastPosition = -1;

    public ScaleInAnimationAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        setHasStableIds(adapter.hasStableIds());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { notifyDataSetChanged(); }
            @Override public void onItemRangeChanged(int start, int count) { notifyItemRangeChanged(start, count); }
            @Override public void onItemRangeChanged(int start, int n, Object p) { notifyItemRangeChanged(start, n, p); }
            @Override public void onItemRangeInserted(int start, int count) { notifyItemRangeInserted(start, count); }
            @Override public void onItemRangeRemoved(int start, int count) { notifyItemRangeRemoved(start, count); }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                if (count == 1) notifyItemMoved(from, to);
                else notifyDataSetChanged();
            }
        });
    }

    public void setDuration(int duration) { mDuration = duration; }
    public void setInterpolator(Interpolator interpolator) { mInterpolator = interpolator; }
    /** When true, a row is animated only the first time its position is bound. */
    public void setFirstOnly(boolean firstOnly) { mFirstOnly = firstOnly; }

    private void animate(View v, int position) {
        v.animate().cancel();
        boolean run = !mFirstOnly || position > mLastPosition;
        // Only scale is reset on a row that is not animated; the library's reset also restores
        // alpha, translation, rotation and pivot.
        v.setScaleX(run ? 0.5f : 1f);
        v.setScaleY(run ? 0.5f : 1f);
        if (run) {
            v.animate().scaleX(1f).scaleY(1f).setDuration(mDuration).setInterpolator(mInterpolator).start();
            mLastPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        animate(holder.itemView, position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        mAdapter.onBindViewHolder(holder, position, payloads);
        animate(holder.itemView, position);
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return mAdapter.onCreateViewHolder(parent, type); }
    @Override public int getItemCount() { return mAdapter.getItemCount(); }
    @Override public int getItemViewType(int position) { return mAdapter.getItemViewType(position); }
    @Override public long getItemId(int position) { return mAdapter.getItemId(position); }
    @Override public void onViewRecycled(ViewHolder holder) { mAdapter.onViewRecycled(holder); }
    @Override public boolean onFailedToRecycleView(ViewHolder holder) { return mAdapter.onFailedToRecycleView(holder); }
    @Override public void onViewAttachedToWindow(ViewHolder holder) { mAdapter.onViewAttachedToWindow(holder); }
    @Override public void onViewDetachedFromWindow(ViewHolder holder) { mAdapter.onViewDetachedFromWindow(holder); }
    @Override public void onAttachedToRecyclerView(RecyclerView rv) { mAdapter.onAttachedToRecyclerView(rv); }
    @Override public void onDetachedFromRecyclerView(RecyclerView rv) { mAdapter.onDetachedFromRecyclerView(rv); }
}
