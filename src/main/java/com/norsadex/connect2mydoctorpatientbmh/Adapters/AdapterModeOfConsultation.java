/*
 * Lists the consultation modes as rows of an icon and a name, inflated from one fixed layout. The
 * caller supplies a list of People records and one listener. A tap on a row passes that row's
 * record and position to the listener, if one has been set. The adapter never changes the list
 * itself.
 */
package com.norsadex.connect2mydoctorpatientbmh.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatientbmh.Models.People;
import com.norsadex.connect2mydoctorpatientbmh.R;
import com.norsadex.connect2mydoctorpatientbmh.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The modes of consultation of the booking wizard: each row shows the mode's icon and its text.
 */
public class AdapterModeOfConsultation extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<People> items = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called, so taps made before then are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;

    public interface OnItemClickListener {
        void onItemClick(View view, People obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Keeps the caller's list itself. Later changes show only after the caller notifies the
     * adapter.
     */
    public AdapterModeOfConsultation(Context context, List<People> items) {
        this.items = items;
        ctx = context;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This adapter always uses item_mode_of_consultation, which must hold the image, name and
        // lyt_parent ids.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode_of_consultation, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            final People p = items.get(position);
            view.name.setText(p.name);
            // The row's icon resource from the People record is handed to
            // Tools.displayImageOriginal together with the adapter's context.
            Tools.displayImageOriginal(ctx, view.image, p.iconRes);
            // The record and position are captured when the row is bound; rebinding a recycled row
            // replaces this listener.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, p, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return items.size();
    }
}
