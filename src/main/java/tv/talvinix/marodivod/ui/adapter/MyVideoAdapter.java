/*
 * Lists the user's stored videos as thumbnail rows, each with a delete button. While a record is
 * still valid, binding loads its thumbnail with Glide from a remote host. It also wires a
 * thumbnail tap to the click listener and the button to the delete listener, and both receive the
 * row position. setVideos and animateTo each replace the whole list and redraw every row.
 */
package tv.talvinix.marodivod.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.event.DeleteVideoClickListener;
import tv.talvinix.marodivod.event.RecyclerClickListener;
import tv.talvinix.marodivod.model.MyVideo;
import tv.talvinix.marodivod.service.databaseservice.RealmDatabaseService;

public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.ViewHolder> {

    public Activity mActivity;
    public List<MyVideo> mDataSet;
    public RealmDatabaseService mRealmDBService;
    RecyclerClickListener recyclerClickListener;
    DeleteVideoClickListener deleteVideoClickListener;

    /**
     * The list is kept by reference and may be null, in which case getItemCount reports zero rows.
     */
    public MyVideoAdapter(Activity activity, List<MyVideo> myDataSet, RealmDatabaseService realmDBservice, RecyclerClickListener onClickEvent,
                          DeleteVideoClickListener onDeleteClicked) {
        mActivity = activity;
        mDataSet = myDataSet;
        mRealmDBService = realmDBservice;
        recyclerClickListener = onClickEvent;
        deleteVideoClickListener = onDeleteClicked;
    }

    @Override
    public MyVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
        View v = LayoutInflater
                .from(mActivity)
                .inflate(R.layout.video_item_myvideo, viewgroup, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(MyVideoAdapter.ViewHolder holder, int position) {
        // A row whose record is no longer valid shows the placeholder and has no click handlers,
        // so a recycled view keeps neither the previous row's thumbnail nor its handlers.
        if (mDataSet.get(position).isValid()) {
            Glide.with(mActivity)
                    .load("http://res.cloudinary.com/sample-cloud/"+mDataSet.get(position).getVignette())
                    .placeholder(R.drawable.logo_talvinix_vod_placeholder_vignette)
                    .into(holder.videoThumbnail);
            holder.videoThumbnail.setOnClickListener(v -> {
                Log.e("FILENAME", mDataSet.get(position).getFilename());
                recyclerClickListener.onElementClick(position);
            });
            // The delete handler only reports the position; this adapter neither removes the item
            // nor notifies the view itself.
            holder.mBtnDeleteVideo.setOnClickListener(v -> deleteVideoClickListener.onDeleteClicked(position));
        } else {
            Glide.clear(holder.videoThumbnail);
            holder.videoThumbnail.setOnClickListener(null);
            holder.mBtnDeleteVideo.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be attached before any data arrives.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void setVideos(List<MyVideo> videos) {
        this.mDataSet = videos;
        notifyDataSetChanged();
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter, then redraws every row rather than animating moves.
     */
    public void animateTo(List<MyVideo> sortedList) {
        mDataSet = new ArrayList<>();
        mDataSet.addAll(sortedList);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView videoThumbnail;
        private Button mBtnDeleteVideo;

        public ViewHolder(View itemView) {
            super(itemView);
            videoThumbnail = (ImageView) itemView.findViewById(R.id.video_thumb);
            mBtnDeleteVideo = (Button) itemView.findViewById(R.id.btn_delete);
        }

    }
}
