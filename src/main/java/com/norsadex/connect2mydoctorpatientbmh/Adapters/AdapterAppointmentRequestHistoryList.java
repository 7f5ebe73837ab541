/*
 * Binds the caller's list of News records into rows of a caller-chosen layout and sends taps on a
 * row and on its three buttons to one listener. Each row shows five fields as text. The adapter
 * never changes the list itself, so a caller that edits the list must notify the adapter before
 * the rows show it. Clicks reach the caller only after setOnItemClickListener has been called;
 * until then they do nothing.
 */
package com.norsadex.connect2mydoctorpatientbmh.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatientbmh.Models.News;
import com.norsadex.connect2mydoctorpatientbmh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The patient's appointment requests: the doctor, the reason, the date and time, the status and
 * the fee of each, with its cancel, reschedule and book now buttons.
 */
public class AdapterAppointmentRequestHistoryList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list. getItemCount and
     * onBindViewHolder both read that list.
     */
    private List<News> items = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called. Every click handler checks it, so taps
     * made before then are dropped.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;
    /**
     * The same resource is inflated for every row. It must hold every id that OriginalViewHolder
     * looks up, otherwise the setText or setOnClickListener calls in onBindViewHolder fail on a
     * null view.
     */
    private int layout_id;

    /**
     * One listener serves the whole row and all of its buttons. Each method receives the clicked
     * view, the row's News and the position at which the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, News obj, int position);

        void cancelAppointment(View view, News obj, int position);

        void rescheduleAppointment(View view, News obj, int position);

        void bookNowAppointment(View view, News obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /** The caller's mode (0 for the request history) shows the rows one way. */
    public AdapterAppointmentRequestHistoryList(Context context, List<News> items, int layout_id, int mode) {
        this.items = items;
        ctx = context;
        this.layout_id = layout_id;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView reason;
        public TextView date_time;
        public TextView status;
        public TextView fees;
        public Button bt_cancel;
        public Button bt_reschedule;
        public Button bt_book_now;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            reason = (TextView) v.findViewById(R.id.reason);
            date_time = (TextView) v.findViewById(R.id.date_time);
            status = (TextView) v.findViewById(R.id.status);
            fees = (TextView) v.findViewById(R.id.fees);
            bt_cancel = (Button) v.findViewById(R.id.bt_cancel);
            bt_reschedule = (Button) v.findViewById(R.id.bt_reschedule);
            bt_book_now = (Button) v.findViewById(R.id.bt_book_now);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the parent supply the layout params while
        // RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder makes only OriginalViewHolder, so this check holds for every row.
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            // n and position are captured when the row is bound. A later click hands on these
            // values, not values read at click time.
            final News n = items.get(position);
            view.title.setText(n.title);
            view.reason.setText(n.app_reason_for_visit);
            view.date_time.setText(n.appointmentTime);
            view.status.setText(n.appointmentStatus);
            view.fees.setText(n.fees);
            // A recycled holder is bound again, and each bind replaces the four click listeners.
            // Old rows therefore never report a News they no longer show.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, n, position);
                    }
                }
            });
            view.bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.cancelAppointment(v, n, position);
                    }
                }
            });
            view.bt_reschedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.rescheduleAppointment(v, n, position);
                    }
                }
            });
            view.bt_book_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.bookNowAppointment(v, n, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list exactly; an empty list shows no rows.
        return items.size();
    }
}
