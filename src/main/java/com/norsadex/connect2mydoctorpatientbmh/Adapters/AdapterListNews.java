/*
 * Shows doctor rows from a list of News records and narrows them with a Filter driven by a
 * comma-separated query. Two lists work together: allItems is the full set the filter reads, and
 * items is what the rows show. getFilter tests each doctor against up to five query parts using
 * small static helpers. A missing or blank part means "any". publishResults swaps the kept doctors
 * into items and redraws, so positions passed to the listener always index the current filtered
 * list.
 */
package com.norsadex.connect2mydoctorpatientbmh.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatientbmh.Models.News;
import com.norsadex.connect2mydoctorpatientbmh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor list of the search results. Its filter takes the string that the search filter
 * screen's choices make: "searchName,gender,availableDays,location,sub_speciality".
 */
public class AdapterListNews extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Holds the rows currently shown. publishResults replaces it with each filter result.
     */
    private List<News> items = new ArrayList<>();
    /**
     * The source every filter pass starts from, so each new query narrows the full set rather than
     * the previous result.
     */
    private List<News> allItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;
    private int layout_id;

    public interface OnItemClickListener {
        void onItemClick(View view, News obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The callers' modes (0 for the search results, 2 for the sample list) show the rows the same
     * way.
     */
    public AdapterListNews(Context context, List<News> items, int layout_id, int mode) {
        // Both lists start as the caller's list, so before any filter runs every doctor is shown.
        this.items = items;
        this.allItems = items;
        ctx = context;
        this.layout_id = layout_id;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView speciality;
        public TextView date;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            subtitle = (TextView) v.findViewById(R.id.subtitle);
            speciality = (TextView) v.findViewById(R.id.speciality);
            date = (TextView) v.findViewById(R.id.date);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Every row is inflated from the caller's layout, which must hold all five ids that the holder
     * looks up.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            final News n = items.get(position);
            view.title.setText(n.title);
            view.subtitle.setText(n.subtitle);
            view.speciality.setText(n.speciality);
            view.date.setText(n.date);
            // The News and position are fixed at bind time; rebinding a recycled row replaces the
            // listener.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, n, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the doctors that match every given part: the first name starts with searchName, the
     * gender is the same, availableDays holds the day, the city is the location, and the secondary
     * speciality is sub_speciality. An empty part, a missing one ("null") and sub_speciality 0
     * match every doctor.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The limit -1 keeps trailing empty parts. For example, "jo,Male,,Chennai,0"
                // splits into ["jo","Male","","Chennai","0"]. A null constraint becomes the text
                // "null", which given treats as absent, so every doctor is kept.
                String[] part = String.valueOf(constraint).split(",", -1);
                List<News> kept = new ArrayList<>();
                String sub_speciality = given(part, 4);
                // A sub-speciality of "0" counts as "none chosen" and becomes null, the same as an
                // empty part. In the example above, the fifth part matches every doctor.
                if ("0".equals(sub_speciality)) {
                    sub_speciality = null;
                }
                // Each doctor must pass all five tests. In the example, a doctor is kept when the
                // first name starts with "jo" in any case, the gender is male and the city is
                // Chennai; the day and sub-speciality parts match everything.
                for (News n : allItems) {
                    if (startsWith(n.doctorFirstName, given(part, 0))
                            && same(n.gender, given(part, 1))
                            && listed(n.availableDays, given(part, 2))
                            && same(n.city, given(part, 3))
                            && same(n.secondarySpecialityId, sub_speciality)) {
                        kept.add(n);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls publishResults on the main thread, so items is swapped and the
                // redraw happens there.
                items = (List<News>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /** The part at index i, or null when it is empty or missing. */
    private static String given(String[] part, int i) {
        // A query with fewer than five parts leaves the later parts absent rather than failing.
        if (i >= part.length) {
            return null;
        }
        String p = part[i].trim();
        // Trimming first means a part of only spaces also counts as absent.
        return p.isEmpty() || p.equals("null") ? null : p;
    }

    private static boolean startsWith(String value, String part) {
        // Both sides are lower-cased, so "jo" matches "John". A doctor with no first name fails
        // any non-null name part.
        return part == null || (value != null && value.toLowerCase().startsWith(part.toLowerCase()));
    }

    private static boolean same(String value, String part) {
        // equalsIgnoreCase returns false for a null value, so a doctor with no gender or city is
        // dropped once that part is given.
        return part == null || part.equalsIgnoreCase(value);
    }

    /** Whether the comma-separated list holds the part. */
    private static boolean listed(String list, String part) {
        if (part == null) {
            return true;
        }
        if (list != null) {
            // Each list entry is trimmed, so for "Mon, Tue" a day part of "tue" matches. A null
            // list fails any given day.
            for (String item : list.split(",")) {
                if (item.trim().equalsIgnoreCase(part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
