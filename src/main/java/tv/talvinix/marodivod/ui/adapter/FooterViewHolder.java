/*
 * Holds the text view of a footer row and, on render, copies the footer model's load-more message
 * into it.
 */
package tv.talvinix.marodivod.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.model.VideoFooter;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    private final TextView loadMoreMessage;

    public FooterViewHolder(View footerView) {
        super(footerView);
        loadMoreMessage   = (TextView) footerView.findViewById(R.id.tv_load_more);
    }

    /**
     * The text is read from the model on each call, so one holder can show different footers.
     */
    public void render(VideoFooter footer) {
        loadMoreMessage.setText(footer.getLoadMoreMessage());
    }

}
