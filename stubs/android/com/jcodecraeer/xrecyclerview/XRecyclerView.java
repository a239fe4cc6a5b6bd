// Stand-in for the XRecyclerView library's XRecyclerView: a RecyclerView with header rows,
// pull-to-refresh at the top and load-more at the end, written from the app's calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class XRecyclerView extends RecyclerView {

    /** Told when the list is pulled down at its top, and when it is scrolled to its end. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = -10001, TYPE_FOOTER = -10002, TYPE_HEADER = -20000;

    private final List<View> mHeaders = new ArrayList<>();
    private final TextView mRefreshView, mFooterView;
    private final int mIndicatorHeight;
    private WrapAdapter mWrap;
    private LoadingListener mListener;
    private boolean mRefreshing, mLoadingMore;
    private float mLastY = -1;

    public XRecyclerView(Context context) { this(context, null); }
    public XRecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The refresh indicator opens to a fixed 56 dp here, whereas the library's refresh header
        // takes its open height from measuring its own layout.
        mIndicatorHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        mRefreshView = indicator(context, "\u21bb");
        mFooterView = indicator(context, "\u2026");
        addOnScrollListener(new OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView rv, int state) { if (state == SCROLL_STATE_IDLE) checkLoadMore(); }
            @Override public void onScrolled(RecyclerView rv, int dx, int dy) { if (dy > 0) checkLoadMore(); }
        });
    }

    /**
     * A row showing a sign (no ProgressBar: its framework drawable may be missing in host tests). It
     * stays 1 px high while idle, so that RecyclerView counts it as visible at the list's ends.
     */
    private static TextView indicator(Context context, String sign) {
        TextView row = new TextView(context);
        row.setText(sign);
        row.setTextSize(24);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return row;
    }

    private static void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        if (lp.height != height) { lp.height = height; row.setLayoutParams(lp); }
    }

    /** Adds a full-width row above the adapter's rows (below the pull-to-refresh indicator). */
    public void addHeaderView(View view) {
        mHeaders.add(view);
        if (mWrap != null) mWrap.notifyItemInserted(mHeaders.size());
    }

    public void setLoadingListener(LoadingListener listener) { mListener = listener; }

    /** Ends the refreshing state and closes the top indicator. */
    public void refreshComplete() { mRefreshing = false; setRowHeight(mRefreshView, 1); }

    /** Ends the loading-more state and hides the footer indicator. */
    public void loadMoreComplete() { mLoadingMore = false; setRowHeight(mFooterView, 1); }

    /** Shows the adapter wrapped: refresh indicator, headers, its rows, load-more footer. */
    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrap != null) mWrap.mInner.unregisterAdapterDataObserver(mWrap.mObserver);
        mWrap = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrap);
    }

    /** A GridLayoutManager gets full-span indicator and header rows. */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mWrap == null || mWrap.isSpecial(position) ? grid.getSpanCount()
                            : inner.getSpanSize(position - mWrap.offset());
                }
            });
        }
    }

    private void checkLoadMore() {
        if (mListener == null || mLoadingMore || mRefreshing || mWrap == null
                || mWrap.mInner.getItemCount() == 0 || canScrollVertically(1)) return;
        mLoadingMore = true;
        setRowHeight(mFooterView, mIndicatorHeight);
        mListener.onLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            float delta = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            int h = mRefreshView.getLayoutParams().height;
            if (!mRefreshing && !canScrollVertically(-1) && (delta > 0 || h > 1)) {
                setRowHeight(mRefreshView, Math.max(1, Math.min(2 * mIndicatorHeight, h + (int) (delta / 2))));
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastY = -1;
            if (!mRefreshing) {
                if (mRefreshView.getLayoutParams().height >= mIndicatorHeight && mListener != null) {
                    mRefreshing = true;
                    setRowHeight(mRefreshView, mIndicatorHeight);
                    mListener.onRefresh();
                } else {
                    // Rows snap straight to their new heights here, on release and on completion
                    // alike, where the library's header animates its height back.
                    setRowHeight(mRefreshView, 1);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter mInner;
        final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override public void onChanged() { notifyDataSetChanged(); }
            @Override public void onItemRangeChanged(int start, int count) { notifyItemRangeChanged(start + offset(), count); }
            @Override public void onItemRangeChanged(int start, int n, Object p) { notifyItemRangeChanged(start + offset(), n, p); }
            @Override public void onItemRangeInserted(int start, int count) { notifyItemRangeInserted(start + offset(), count); }
            @Override public void onItemRangeRemoved(int start, int count) { notifyItemRangeRemoved(start + offset(), count); }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                if (count == 1) notifyItemMoved(from + offset(), to + offset());
                else notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            mInner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(mObserver);
        }

        int offset() { return 1 + mHeaders.size(); }

        boolean isSpecial(int position) { return position < offset() || position >= offset() + mInner.getItemCount(); }

        @Override public int getItemCount() { return offset() + mInner.getItemCount() + 1; }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH;
            if (position < offset()) return TYPE_HEADER - (position - 1);
            if (position >= offset() + mInner.getItemCount()) return TYPE_FOOTER;
            return mInner.getItemViewType(position - offset());
        }

        @Override public long getItemId(int pos) { return isSpecial(pos) ? NO_ID : mInner.getItemId(pos - offset()); }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View row = type == TYPE_REFRESH ? mRefreshView : type == TYPE_FOOTER ? mFooterView
                    : type <= TYPE_HEADER && TYPE_HEADER - type < mHeaders.size() ? mHeaders.get(TYPE_HEADER - type)
                    : null;
            return row != null ? new ViewHolder(row) { } : mInner.onCreateViewHolder(parent, type);
        }

        @Override
        public void onBindViewHolder(ViewHolder h, int position, List<Object> payloads) {
            if (!isSpecial(position)) mInner.onBindViewHolder(h, position - offset(), payloads);
        }

        @Override
        public void onBindViewHolder(ViewHolder h, int position) {
            if (!isSpecial(position)) mInner.onBindViewHolder(h, position - offset());
        }


        @Override
        public void onViewRecycled(ViewHolder h) {
            if (h.getItemViewType() != TYPE_REFRESH && h.getItemViewType() != TYPE_FOOTER
                    && h.getItemViewType() > TYPE_HEADER) mInner.onViewRecycled(h);
        }
    }
}
