/*
 * Shows a list of categories in a RecyclerView, each row holding an icon and a title. Each row is
 * inflated from the genre item layout. Picasso fetches the row's icon from a remote image host and
 * shows a placeholder until it arrives. A tap passes the row's position to the click listener
 * given at construction. The list is held by reference, and setCategorie replaces it and redraws
 * every row.
 */
package tv.talvinix.marodivod.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.event.RecyclerClickListener;
import tv.talvinix.marodivod.model.Categorie;

public class CategorieAdapter extends RecyclerView.Adapter<CategorieAdapter.ViewHolder> {

    public Activity mActivity;
    public List<Categorie> mDataSet;

    private RecyclerClickListener recyclerClickListener;

    /**
     * The list is kept by reference, not copied, so changes made to it later only appear after a
     * notify call. It must not be null, because getItemCount reads its size.
     */
    public CategorieAdapter(Activity activity, List<Categorie> myDataSet,RecyclerClickListener onClickEvent) {
        mActivity = activity;
        mDataSet = myDataSet;
        recyclerClickListener = onClickEvent;
    }

    @Override
    public CategorieAdapter.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
        View v = LayoutInflater
                .from(mActivity)
                .inflate(R.layout.genre_item, viewgroup, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(CategorieAdapter.ViewHolder holder, int position) {
        // The icon path from the model is appended to a fixed image host prefix, and the
        // placeholder drawable is shown while the image loads.
        Picasso.with(mActivity)
                .load("http://res.cloudinary.com/sample-cloud/"+mDataSet.get(position).getIcon())
                .placeholder(R.drawable.logo_black_white)
                .into(holder.categorieIcon);
        holder.categorieTitle.setText(mDataSet.get(position).getTitle());
        // The listener gets the position captured at bind time, which is an index into mDataSet.
        holder.itemView.setOnClickListener(v -> recyclerClickListener.onElementClick(position));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public void setCategorie(List<Categorie> categories) {
        this.mDataSet = categories;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView  categorieIcon;
        private TextView categorieTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            categorieIcon = (ImageView) itemView.findViewById(R.id.categorie_icon);
            categorieTitle = (TextView) itemView.findViewById(R.id.categorie_title);
        }

    }
}
