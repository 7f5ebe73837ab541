/*
 * Lists consultation types as rows of a title and a fee, inflated from one fixed layout. Each row
 * reads two text fields from a People record. A tap on a row passes the record and its position to
 * the single listener set by the caller; taps made before a listener is set are ignored. The list
 * is the caller's own and is never changed here.
 */
package com.norsadex.connect2mydoctorpatientbmh.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatientbmh.Models.People;
import com.norsadex.connect2mydoctorpatientbmh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's consultation types in the booking wizard: each row shows the type and the fees the
 * patient pays for it.
 */
public class AdapterTypeOfConsultationLists extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<People> items = new ArrayList<>();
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
    public AdapterTypeOfConsultationLists(Context context, List<People> items) {
        this.items = items;
        ctx = context;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView fees;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            fees = (TextView) v.findViewById(R.id.fees);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is fixed to item_type_of_consultation and must hold the title, fees and
        // lyt_parent ids.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_of_consultation, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            final People p = items.get(position);
            // The title comes from visit_reasons and the fee from total_Fees, both set as the text
            // they hold, with no formatting.
            view.title.setText(p.visit_reasons);
            view.fees.setText(p.total_Fees);
            // The captured People and position are what the listener receives; binding the row
            // again replaces this listener.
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
