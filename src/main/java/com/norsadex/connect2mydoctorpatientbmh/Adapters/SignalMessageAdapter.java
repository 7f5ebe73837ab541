/*
 * Shows SignalMessage items in a ListView as chat rows, with one layout for local messages and
 * another for remote ones. getItemViewType picks the type from isRemote, the static map turns that
 * type into a layout resource, and getView inflates the layout only when no recycled view is
 * given. It then fills the message text and, for remote messages only, the sender's name letter.
 * The adapter starts empty, and messages are added through the inherited ArrayAdapter methods.
 */
package com.norsadex.connect2mydoctorpatientbmh.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norsadex.connect2mydoctorpatientbmh.Models.SignalMessage;
import com.norsadex.connect2mydoctorpatientbmh.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SignalMessageAdapter extends ArrayAdapter<SignalMessage> {
    public static final int VIEW_TYPE_LOCAL = 0;
    public static final int VIEW_TYPE_REMOTE = 1;
    /**
     * Maps a view type to its layout. Its size of 2 is returned as the view type count, so every
     * value getItemViewType returns (0 or 1) stays below that count.
     */
    private static final Map<Integer, Integer> viewTypes;
    static {
        Map<Integer, Integer> viewTypesMap = new HashMap<>();
        viewTypesMap.put(VIEW_TYPE_LOCAL, R.layout.message_single_local);
        viewTypesMap.put(VIEW_TYPE_REMOTE, R.layout.message_single_remote);
        viewTypes = Collections.unmodifiableMap(viewTypesMap);
    }

    public SignalMessageAdapter(Context context) {
        // Resource 0 is passed because getView inflates its own layouts and never uses
        // ArrayAdapter's default row.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignalMessage message = getItem(position);
        // A recycled convertView can be reused as-is because the ListView only hands back views of
        // the same item view type.
        if( convertView == null) {
            int type = getItemViewType(position);
            // Inflating with a null root means the layout_ attributes on the layout's root element
            // are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(viewTypes.get(type), null);
        }

        TextView messageText = (TextView)convertView.findViewById(R.id.message_text);

        // Only the remote layout is searched for profile_pic_name, so local rows never need that
        // view.
        if(message.isRemote()){
            TextView profilePic = (TextView)convertView.findViewById(R.id.profile_pic_name);

            profilePic.setText(message.nameLetter());
        }

        // The null check lets either layout omit message_text without failing.
        if (messageText != null)
            messageText.setText(message.getMessageText());


        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isRemote() ? VIEW_TYPE_REMOTE : VIEW_TYPE_LOCAL;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypes.size();
    }
}
