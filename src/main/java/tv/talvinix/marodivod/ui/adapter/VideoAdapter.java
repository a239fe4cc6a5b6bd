/*
 * Shows video thumbnails that can be narrowed to a filtered or sorted subset, while taps still
 * report each video's index in the full list. mDataSet is the displayed list and mUnchangedDataSet
 * is the full one. setVideos points both at the same list, addVideos appends to both, and
 * animateTo replaces only the displayed list with a copy. Binding loads thumbnails through Glide
 * and routes taps through getOriginalPosition to the click listener.
 */
package tv.talvinix.marodivod.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.event.RecyclerClickListener;
import tv.talvinix.marodivod.model.Video;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private static final String TAG = "VIDEO_ADAPTER_TAG";
    public static final String VIDEO_KEY = "video";

    public static final String UUID_KEY = "id";

    public Activity mActivity;

    public List<Video> mDataSet;
    public List<Video> mUnchangedDataSet;

    RecyclerClickListener recyclerClickListener;

    /**
     * Both fields start as the same list, so until animateTo runs, displayed and original
     * positions agree.
     */
    public VideoAdapter(Activity activity, List<Video> myDataSet, RecyclerClickListener onClickEvent) {
        mActivity = activity;
        mDataSet =  myDataSet;
        mUnchangedDataSet = myDataSet;
        recyclerClickListener = onClickEvent;
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
        View v = LayoutInflater
                .from(mActivity)
                .inflate(R.layout.video_item, viewgroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoAdapter.ViewHolder holder, int position) {
        // fitCenter scales the image to fit the view, and dontAnimate skips the crossfade, so
        // recycled rows swap thumbnails without a fade.
        Glide.with(mActivity)
                .load("http://res.cloudinary.com/sample-cloud/"+mDataSet.get(position).getVignette())
                .fitCenter()
                .dontAnimate()
                .placeholder(R.drawable.logo_talvinix_vod_placeholder_vignette)
                .into(holder.videoThumbnail);
        // The tap reports the index in the full list, not the displayed row. For example, row 0 of
        // a filtered list that shows the video at full index 7 reports 7.
        holder.itemView.setOnClickListener(v -> recyclerClickListener.onElementClick(getOriginalPosition(position)));
    }


    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * Resets any filter: both fields point at the new list, so displayed and original positions
     * match again.
     */
    public void setVideos(List<Video> videos) {
        this.mDataSet = videos;
        this.mUnchangedDataSet = videos;
        notifyDataSetChanged();
    }

    public void addVideos(List<Video> videos) {
        // The insert range starts at the old size of the shown list. For example, with 20 videos
        // shown and 10 added, rows 20 to 29 are reported.
        int previousSize = this.mDataSet.size();
        // both fields may refer to the same list; add only once in that case
        if (this.mDataSet != this.mUnchangedDataSet) {
            this.mDataSet.addAll(videos);
        }
        this.mUnchangedDataSet.addAll(videos);
        notifyItemRangeInserted(previousSize, videos.size());
    }

    /**
     * Only the displayed list changes; mUnchangedDataSet keeps the full list that
     * getOriginalPosition searches.
     */
    public void animateTo(List<Video> sortedList) {
        mDataSet = new ArrayList<>();
        mDataSet.addAll(sortedList);
        notifyDataSetChanged();
    }

    // Maps a position in the displayed list to the index of the same video in the unfiltered list.
    public int getOriginalPosition(int position) {
        Log.e(TAG, "original list size: " + (mUnchangedDataSet == null ? 0 : mUnchangedDataSet.size()));
        Log.e(TAG, "original list size: " + (mDataSet == null ? 0 : mDataSet.size()));
        Log.e(TAG, "original list size: " + position);

        // Scans the full list for the first video whose id equals the displayed one. If either
        // list is null or nothing matches, the result is 0.
        if (mUnchangedDataSet == null || mDataSet == null) return 0;
        for (int i = 0; i < mUnchangedDataSet.size(); i++) {
            if (mDataSet.get(position).getId() == mUnchangedDataSet.get(i).getId()) {
                Log.e(TAG, "index of matching!!!!!: " + i);
                return i;
            } else {
                Log.e(TAG, "index " + i + " not matching");
            }
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView videoThumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            videoThumbnail = (ImageView) itemView.findViewById(R.id.video_thumb);
        }

    }
}
