/*
 * Shows a short list of consultation modes built in code and stores the tapped row's mode under
 * "mode_of_consultation" in the "MyPrefs" preferences. It then moves the host
 * AppointmentBookingActivity pager to page 3. At creation it reads the stored registration id and
 * user name, applies the semibold font to the title and the "for self" text, and attaches a bottom
 * sheet behavior to the layout's bottom_sheet view.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norsadex.connect2mydoctorpatientbmh.Adapters.AdapterModeOfConsultation;
import com.norsadex.connect2mydoctorpatientbmh.Models.People;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentModeOfConsultation extends Fragment {
    /**
     * This shared file name is also used by FragmentAppointmentTypeOfConsultation.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    private static final String LAB_TEST = "lab_test";
    String testName = "";
    ArrayList<String> mylist = new ArrayList<>();
    Button add_medicine;
    TextView add_new_member, for_self;
    Button bt_lab_test_save, bt_lab_test_cancel;

    private RecyclerView recyclerView;
    List<People> items = new ArrayList<>();
    JSONArray req = new JSONArray();
    JSONArray notebookUsers;
    private AppCompatSpinner spn_consult_mode;
    private AdapterModeOfConsultation mAdapter;
    private View parent_view;
    private ProgressDialog progress;
    String appointmentId;
    String USER_ID, user_name;
    String timezone;
    private View bottom_sheet;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    /**
     * The tapped mode is written under MODE_OF_CONSULTATION. USER_NAME is only read, when the view
     * is created.
     */
    private static final String MODE_OF_CONSULTATION = "mode_of_consultation";
    private static final String USER_NAME = "user_name";


    public static FragmentModeOfConsultation newInstance() {
        return new FragmentModeOfConsultation();
    }

    public FragmentModeOfConsultation() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_mode_of_consultation, container, false);
        SharedPreferences prefs = getActivity().getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE);
        // Both values fall back to empty strings when nothing is stored.
        USER_ID = prefs.getString(REG_ID, "");
        user_name = prefs.getString(USER_NAME, "");

        add_new_member = view.findViewById(R.id.add_new_member);
        for_self = view.findViewById(R.id.for_self);

        // BottomSheetBehavior.from throws IllegalArgumentException unless bottom_sheet is a direct
        // child of a CoordinatorLayout that has a BottomSheetBehavior.
        bottom_sheet = view.findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Semibold.ttf");
        TextView title_txt = view.findViewById(R.id.title);
        title_txt.setTypeface(myTypeface);
        // This looks up the same for_self view as above so the font can be applied to it.
        TextView for_self_txt = view.findViewById(R.id.for_self);
        for_self_txt.setTypeface(myTypeface);

        // Build the consultation mode list; only the video option is offered
        for (int i = 0; i < 1; i++) {
            // With the loop bound at 1, only i == 0 runs, giving one Video row. A bound of 2 would
            // add the Phone row, and 3 the Chat row. Any index of 2 or more falls into the Chat
            // branch.
            People modeRow = new People();

            if (i == 0) {
                modeRow.iconRes = R.drawable.video_chat;
                modeRow.mode = "Video";
                modeRow.name = "Via Video Call (Recommended)";
            } else if (i == 1) {
                modeRow.iconRes = R.drawable.call;
                modeRow.mode = "Phone";
                modeRow.name = "Via Phone Call";
            } else {
                modeRow.iconRes = R.drawable.comment;
                modeRow.mode = "Chat";
                modeRow.name = "Text chat with the Doctor";
            }
            // The shared People model also carries these fields, so they are set to empty strings
            // rather than left unset.
            modeRow.last_name = "";
            modeRow.relationShip = "";
            items.add(modeRow);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.setHasFixedSize(true);
        // The adapter is given the items field itself, so rows added to that list are the rows
        // shown.
        mAdapter = new AdapterModeOfConsultation(getActivity().getApplicationContext(), items);
        recyclerView.setAdapter(mAdapter);

        // The tap handler saves the row's short mode string, not its display name.
        mAdapter.setOnItemClickListener(new AdapterModeOfConsultation.OnItemClickListener() {
            @Override
            public void onItemClick(View view, People obj, int position) {
                SharedPreferences prefs = getActivity().getSharedPreferences(
                        MyPREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(MODE_OF_CONSULTATION, obj.mode);
                // For example, tapping the video row stores "Video". The host cast then moves the
                // pager to page 3 and requires AppointmentBookingActivity as the activity.
                editor.apply();
                ((AppointmentBookingActivity) getActivity()).setCurrentItem(3, true);
            }
        });

        return view;
    }

}
