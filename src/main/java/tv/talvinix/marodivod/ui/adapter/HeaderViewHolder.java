/*
 * Holds the header row's image view and fills it with a fixed drawable through Picasso, using the
 * context of the inflated header view.
 */
package tv.talvinix.marodivod.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.model.VideoHeader;

public class HeaderViewHolder extends RecyclerView.ViewHolder {


    private ImageView headerImage;
    private Context mContext;

    public HeaderViewHolder(View headerView) {
        super(headerView);
        headerImage = (ImageView) headerView.findViewById(R.id.videolist_header);
        // The header view's own context is kept for Picasso, so the holder needs no activity
        // reference.
        mContext     = headerView.getContext();
    }

    /**
     * The image is always the same drawable; the header's video is not used here.
     */
    public void render(VideoHeader header) {
        Picasso.with(mContext)
                .load(R.drawable.panorama_test)
                .into(headerImage);
    }

}
