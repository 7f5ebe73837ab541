/*
 * Shows a list of News objects, read here as speciality records, as RecyclerView rows inflated
 * from a layout id the caller chooses. Each bind writes the speciality name, id and description
 * into title, doctor_id and dr_qualification. It also hands p.image to Tools.displayImageOriginal
 * for the image view and attaches a tap handler that forwards to the optional listener. Because
 * the layout is supplied from outside, it must contain every view that binding writes to (title,
 * doctor_id, dr_qualification, image and lyt_parent), or those calls hit a null view.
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
import com.norsadex.connect2mydoctorpatientbmh.Models.News;
import com.norsadex.connect2mydoctorpatientbmh.R;
import com.norsadex.connect2mydoctorpatientbmh.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * This Adapter is used to display specialities with the given item layout
 */
public class SpecialityAdapterList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor swaps this empty list for the caller's list reference, so item count and
     * clicks follow that list's current contents.
     */
    private List<News> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;
    /**
     * One layout is used for every row, since no view types are defined.
     */
    private int layout_id;

    public interface OnItemClickListener {
        void onItemClick(View view, News model, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public SpecialityAdapterList(Context context, List<News> items,
                                 int layout) {
        this.items = items;
        ctx = context;
        this.layout_id = layout;
    }

    /**
     * Finds every view the layout might offer. Binding writes only to title, doctor_id,
     * dr_qualification, image and lyt_parent, so subtitle, date, profileImage and speciality keep
     * whatever the layout or a previous bind put there.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView date;
        public ImageView image;
        public View lyt_parent;
        public TextView doctor_id;
        public TextView dr_qualification;
        NetworkImageView profileImage;
        public TextView speciality;

        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            profileImage = (NetworkImageView) v.findViewById(R.id.profileImage);

            title = (TextView) v.findViewById(R.id.title);
            subtitle = (TextView) v.findViewById(R.id.subtitle);
            date = (TextView) v.findViewById(R.id.date);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            doctor_id = (TextView) v.findViewById(R.id.doctor_id);
            dr_qualification = (TextView) v.findViewById(R.id.dr_qualification);
            speciality = (TextView) v.findViewById(R.id.speciality);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row gets the RecyclerView's layout params while the
        // RecyclerView does the attaching itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates OriginalViewHolder, so this check holds for every holder
        // it made.
        if (holder instanceof SpecialityAdapterList.OriginalViewHolder) {
            SpecialityAdapterList.OriginalViewHolder view = (SpecialityAdapterList.OriginalViewHolder) holder;

            News p = items.get(position);
            view.title.setText(p.speciality_name);
            view.doctor_id.setText(p.speciality_id);
            view.dr_qualification.setText(p.speciality_description);

            // The image load is handed off with the adapter's stored context, not the row's own
            // context.
            Tools.displayImageOriginal(ctx, view.image, p.image);

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The item is read again when the tap happens, at the position captured
                        // during binding.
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
