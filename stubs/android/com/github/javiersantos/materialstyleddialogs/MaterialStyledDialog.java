// Stand-in for the MaterialStyledDialogs library's MaterialStyledDialog: a chained builder over
// AppCompat's AlertDialog with a coloured header holding an icon, a title and a description.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialStyledDialog {

    /** Button callback: gets the dialog and which button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE). */
    public interface ButtonCallback {
        /**
         * The library calls back with a MaterialDialog and a DialogAction, not an AlertDialog and
         * an int.
         */
        void onClick(AlertDialog dialog, int which);
    }

    private final Context mContext;
    private final TextView mTitle, mDescription;
    private final ImageView mIcon;
    private final FrameLayout mHeader;
    private final LinearLayout mView;
    private final AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private boolean mAnimate;

    public MaterialStyledDialog(Context context) {
        mContext = context;
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.VERTICAL);
        mHeader = new FrameLayout(context);
        mIcon = new ImageView(context);
        mHeader.addView(mIcon, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        mView.addView(mHeader, new LinearLayout.LayoutParams(-1, (int) (120 * dp)));
        mTitle = new TextView(context);
        mTitle.setTextSize(20);
        mTitle.setPadding(pad, pad, pad, 0);
        mView.addView(mTitle);
        mDescription = new TextView(context);
        mDescription.setPadding(pad, pad / 2, pad, pad);
        mView.addView(mDescription);
        mBuilder = new AlertDialog.Builder(context).setView(mView);
    }

    public MaterialStyledDialog setTitle(CharSequence title) { mTitle.setText(title); return this; }

    public MaterialStyledDialog setDescription(CharSequence description) {
        mDescription.setText(description);
        return this;
    }

    public MaterialStyledDialog setIcon(Drawable icon) { mIcon.setImageDrawable(icon); return this; }

    /** Header background, as a colour resource id. */
    public MaterialStyledDialog setHeaderColor(int colorRes) {
        mHeader.setBackgroundColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    /** When true, the header icon zooms in as the dialog opens. */
    public MaterialStyledDialog withDialogAnimation(boolean animate) { mAnimate = animate; return this; }

    public MaterialStyledDialog setPositive(CharSequence text, ButtonCallback callback) {
        mBuilder.setPositiveButton(text, (d, which) -> { if (callback != null) callback.onClick(mDialog, which); });
        return this;
    }

    public MaterialStyledDialog setNegative(CharSequence text, ButtonCallback callback) {
        mBuilder.setNegativeButton(text, (d, which) -> { if (callback != null) callback.onClick(mDialog, which); });
        return this;
    }

    /** Builds (once) and shows the dialog. */
    public AlertDialog show() {
        if (mDialog == null) {
            mDialog = mBuilder.create();
            if (mAnimate) {
                mDialog.setOnShowListener(d -> {
                    mIcon.setScaleX(0f);
                    mIcon.setScaleY(0f);
                    mIcon.animate().scaleX(1f).scaleY(1f).setDuration(500).start();
                });
            }
        }
        mDialog.show();
        return mDialog;
    }
}
