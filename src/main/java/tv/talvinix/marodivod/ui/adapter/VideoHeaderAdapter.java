/*
 * Shows a fixed header view above a list of video thumbnails and opens the player screen when a
 * video is tapped. Adapter position 0 is the header, and each later position p shows mDataSet
 * entry p - 1. The header row uses the view passed in. Video rows are inflated from a recommended
 * layout on tablets and from the plain item layout elsewhere. Each holder sets its own tap
 * listener, which packs the video, its id and a cast media bundle into the intent.
 */
package tv.talvinix.marodivod.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.v2.ui.activities.V2VideoPlayerActivity;
import tv.talvinix.marodivod.utils.CompatibilityUtil;

public class VideoHeaderAdapter extends RecyclerView.Adapter<VideoHeaderAdapter.ViewHolder> {

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM   = 1;

    public static final String VIDEO_KEY = "video";

    public static final String UUID_KEY = "id";

    public Activity mActivity;

    public List<Video> mDataSet;

    private View mHeader;

    /**
     * The header view is required up front because position 0 is always the header. mDataSet is
     * kept by reference and must not be null, since getItemCount reads its size.
     */
    public VideoHeaderAdapter(Activity activity, List<Video> myDataSet, View header) {
        mActivity = activity;
        mDataSet =  myDataSet;

        if (header == null) {
            throw new IllegalArgumentException("header may not be null");
        }

        mHeader = header;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public VideoHeaderAdapter.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {

        VideoHeaderAdapter.ViewHolder holder;

        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            // The header holder wraps the same header view instance that was given to the
            // constructor.
            holder = new VideoHeaderAdapter.ViewHolder(mHeader);
        }else {

            View v;
            if (CompatibilityUtil.isTablet(mActivity.getApplicationContext()))
                v = LayoutInflater
                        .from(mActivity)
                        .inflate(R.layout.video_item_recommended, viewgroup, false);
            else
                v = LayoutInflater
                        .from(mActivity)
                        .inflate(R.layout.video_item, viewgroup, false);

            holder = new VideoHeaderAdapter.ViewHolder(v);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(VideoHeaderAdapter.ViewHolder holder, int position) {
        // Header rows need no binding. For an item, position 3 shows mDataSet entry 2, because the
        // header takes position 0.
        if (!isHeader(position))
            Picasso.with(mActivity)
                    .load("http://res.cloudinary.com/sample-cloud/" + mDataSet.get(position-1).getVignette())
                    .placeholder(R.drawable.logo_black_white)
                    .into(holder.videoThumbnail);
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows the header on its own.
        return mDataSet.size() + 1;
    }

    public void setVideos(List<Video> videos) {
        this.mDataSet = videos;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView   videoThumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            videoThumbnail = (ImageView) itemView.findViewById(R.id.video_thumb);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the header occupies adapter position 0
                    int position = getAdapterPosition() - 1;
                    // The header holder gives -1 here, and a holder with no adapter position gives
                    // -2 from NO_POSITION; both taps are ignored.
                    if (position < 0) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, V2VideoPlayerActivity.class);
                    intent.putExtra(VIDEO_KEY, mDataSet.get(position));
                    intent.putExtra(UUID_KEY, mDataSet.get(position).getId());
                    // The cast MediaInfo built below is converted to a Bundle so it can travel in
                    // the intent, and shouldStart is passed as false alongside it.
                    intent.putExtra("media", Utils.mediaInfoToBundle(getMediaInfoFromVideo(position)));
                    intent.putExtra("shouldStart", false);
                    mActivity.startActivity(intent);
                }
            });
        }

        /**
         * Builds cast media info from the video's title, categories, description, thumbnail and
         * panorama. The stream URL and content type come from string resources, so they are the
         * same for every video.
         */
        private MediaInfo getMediaInfoFromVideo(int position) {
            return tv.talvinix.marodivod.cast.utils.Utils.buildMediaInfo(
                    mDataSet.get(position).getTitle(),
                    mDataSet.get(position).getCategorie_list(),
                    mDataSet.get(position).getDescription(),
                    0,
                    mActivity.getString(R.string.video_url),
                    mActivity.getString(R.string.content_type_mp4),
                    "http://res.cloudinary.com/sample-cloud/" + mDataSet.get(position).getVignette(),
                    "http://res.cloudinary.com/sample-cloud/" + mDataSet.get(position).getPanorama(),
                    null
            );
        }

    }
}
