/*
 * Shows a list of ShopCategory items as RecyclerView rows inflated from item_hospital_listing,
 * with each item's name as the row title. A tap anywhere on the row's lyt_parent view goes to the
 * optional OnItemClickListener along with the item and its position. The listener field is read
 * when the tap happens, not when the row is bound, so a listener set after binding still receives
 * clicks.
 */
package com.norsadex.connect2mydoctorpatientbmh.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.norsadex.connect2mydoctorpatientbmh.Models.ShopCategory;
import com.norsadex.connect2mydoctorpatientbmh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This Adapter is used to display List in the Grid Layout
 */
public class HospitalAdapterGridListing extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list reference. A null argument
     * therefore makes getItemCount throw, and changes the caller later makes to that list appear
     * once the adapter is notified.
     */
    private List<ShopCategory> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;

    /**
     * Receives the tapped view, the item at the bound position and that position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ShopCategory model, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public HospitalAdapterGridListing(Context context, List<ShopCategory> items) {
        this.items = items;
        ctx = context;
    }

    /**
     * Looks up the row's views once per inflated row, so each bind reuses them instead of calling
     * findViewById again.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public View lyt_parent;
        NetworkImageView profileImage;

        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);

            title = (TextView) v.findViewById(R.id.title);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            profileImage = (NetworkImageView) v.findViewById(R.id.profileImage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false gives the row layout params from the RecyclerView but leaves
        // attaching it to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospital_listing, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates OriginalViewHolder, so this check passes for every
        // holder this adapter made.
        if (holder instanceof HospitalAdapterGridListing.OriginalViewHolder) {
            final HospitalAdapterGridListing.OriginalViewHolder view = (HospitalAdapterGridListing.OriginalViewHolder) holder;

            final ShopCategory p = items.get(position);
            // The logo and the image views are not bound here, so recycled rows keep whatever
            // image the layout or a previous bind left.
            view.title.setText(p.name);
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The item is fetched again at tap time using the position captured at
                        // bind time, so it is whatever the list holds at that index when the tap
                        // happens.
                        mOnItemClickListener.onItemClick(v, items.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
