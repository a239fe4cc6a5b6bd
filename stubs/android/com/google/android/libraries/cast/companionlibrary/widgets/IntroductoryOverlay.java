// Stand-in for the Cast companion library's IntroductoryOverlay: a dimmed full-screen layer over
// the activity that rings a menu item and shows a title; a tap dismisses it. A single-time overlay
// is remembered in SharedPreferences and not shown again.
package com.google.android.libraries.cast.companionlibrary.widgets;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.MenuItemCompat;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IntroductoryOverlay extends FrameLayout {

    public interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    private final Builder mB;
    private final Paint mRing = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] mXY = new int[2];

    private IntroductoryOverlay(final Builder b) {
        super(b.mActivity);
        mB = b;
        setWillNotDraw(false);
        setBackgroundColor(0xB3000000);
        mRing.setStyle(Paint.Style.STROKE);
        mRing.setColor(Color.WHITE);
        mRing.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        TextView title = new TextView(b.mActivity);
        title.setText(b.mTitle);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(-1, -2, Gravity.CENTER));
        setOnClickListener(v -> {
            remove();
            if (b.mListener != null) b.mListener.onOverlayDismissed();
        });
    }

    /** Puts the overlay over the activity, unless it is single-time and was already shown. */
    public void show() {
        SharedPreferences prefs = mB.mActivity.getSharedPreferences("ccl_introductory_overlay", 0);
        if (getParent() != null || mB.mSingleTime && prefs.getBoolean("overlay_shown", false)) return;
        if (mB.mSingleTime) prefs.edit().putBoolean("overlay_shown", true).apply();
        ((ViewGroup) mB.mActivity.getWindow().getDecorView()).addView(this, -1, -1);
    }

    /** Takes the overlay off the screen, without telling the dismissed listener. */
    public void remove() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = 32 * getResources().getDisplayMetrics().density, cx = getWidth() - r, cy = r;
        View target = mB.mMenuItem == null ? null : MenuItemCompat.getActionView(mB.mMenuItem);
        if (target == null && mB.mMenuItem != null) target = mB.mActivity.findViewById(mB.mMenuItem.getItemId());
        if (target != null && target.isShown()) {
            target.getLocationInWindow(mXY);
            cx = mXY[0] + target.getWidth() / 2f;
            cy = mXY[1] + target.getHeight() / 2f;
            getLocationInWindow(mXY);
            cx -= mXY[0];
            cy -= mXY[1];
        }
        canvas.drawCircle(cx, cy, r, mRing);
    }

    public static class Builder {
        private final Activity mActivity;
        private MenuItem mMenuItem;
        private CharSequence mTitle;
        private boolean mSingleTime;
        private OnOverlayDismissedListener mListener;

        public Builder(Activity activity) { mActivity = activity; }

        public Builder setMenuItem(MenuItem menuItem) { mMenuItem = menuItem; return this; }
        public Builder setTitleText(CharSequence title) { mTitle = title; return this; }
        public Builder setSingleTime() { mSingleTime = true; return this; }
        public Builder setOnDismissed(OnOverlayDismissedListener listener) { mListener = listener; return this; }

        public IntroductoryOverlay build() { return new IntroductoryOverlay(this); }
    }
}
