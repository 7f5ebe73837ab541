/*
 * Turns the JSON array passed in the "typeofappointment" argument into a list of consultation
 * types, each carrying its fees and availability. Tapping a row saves that type's details into the
 * "MyPrefs" shared preferences and moves the host AppointmentBookingActivity pager forward. It
 * goes to page 4 when the row's availability is "Scheduled" and to page 5 otherwise. An "add new
 * member" link opens a full-width dialog. The fragment needs an arguments bundle and an
 * AppointmentBookingActivity host.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatientbmh.Adapters.AdapterTypeOfConsultationLists;
import com.norsadex.connect2mydoctorpatientbmh.Models.People;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAppointmentTypeOfConsultation extends Fragment {
    /**
     * This is the same preference file name that FragmentModeOfConsultation uses, so both screens
     * read and write one shared store.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    String testName = "";
    ArrayList<String> mylist = new ArrayList<>();
    Button add_medicine;
    TextView add_new_member;
    Button bt_lab_test_save, bt_lab_test_cancel;

    private RecyclerView recyclerViewTypeOfConsultation;
    JSONArray req = new JSONArray();
    JSONArray notebookUsers;
    private AppCompatSpinner spn_consult_mode;
    private AdapterTypeOfConsultationLists mAdapter;
    private View parent_view;
    private ProgressDialog progress;
    String appointmentId;
    String USER_ID;
    String requestSlotAvailable;
    String timezone;
    String doctorId;
    String typeofappointment;
    /**
     * These are the keys under which the tapped consultation type is saved. Several of them are
     * written only in the item click handler.
     */
    private static final String TYPE_OF_CONSULTATION = "type_of_consultation";
    private static final String TOTAL_FEES = "total_Fees";
    private static final String GST_AMOUNT = "gst_amount";
    private static final String C2MD_CHARGE = "c2md_charges";
    private static final String DOCTOR_FEE = "doctor_fee";
    private static final String CHOOSE_TIME = "choose_time";
    private static final String AVAILABLE_TYPE = "available_type";
    private static final String REASON_FOR_VISIT = "reason_for_visit";
    private static final String LAB_TEST = "lab_test";
    String availableType;


    /**
     * The factory sets no arguments, but onCreateView calls getArguments().getString. The caller
     * must attach a bundle before the view is created, or a NullPointerException follows.
     */
    public static FragmentAppointmentTypeOfConsultation newInstance() {
        return new FragmentAppointmentTypeOfConsultation();
    }

    public FragmentAppointmentTypeOfConsultation() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.fragment_type_of_consultation, container, false);

        // The signed-in registration id falls back to an empty string when no sign-in value has
        // been stored.
        SharedPreferences prefs = getActivity().getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = prefs.getString(REG_ID, "");
        // These three argument keys are read without checks. A missing key yields null, which
        // later makes the JSON parse fail.
        doctorId = getArguments().getString("doctorId");
        requestSlotAvailable = getArguments().getString("requestSlotAvailable");
        add_new_member = view.findViewById(R.id.add_new_member);
        typeofappointment = getArguments().getString("typeofappointment");

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Semibold.ttf");
        TextView title_txt = view.findViewById(R.id.title);
        title_txt.setTypeface(myTypeface);
        //For Load Reason Typeofvisit List
        try {
            // Any failure here is caught below, including a null or malformed argument string. The
            // list is then never given an adapter and stays empty.
            JSONArray jsonArray = new JSONArray(typeofappointment);

            final List<People> consultationTypes = new ArrayList<People>();
            Log.e("typeofappointment", String.valueOf(jsonArray));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                People type = new People();

                // All six keys are required on every element. If one element lacks, say,
                // "Gstamount", getString throws and the whole list is dropped, not just that row.
                type.visit_reasons = jsonObject.getString("typeofappointment");
                type.total_Fees = jsonObject.getString("fees");
                type.gst_amount = jsonObject.getString("Gstamount");
                type.c2md_charges = jsonObject.getString("C2mdcharges");
                type.doctor_fee = jsonObject.getString("normalfees");
                type.availableType = jsonObject.getString("availableType");
                consultationTypes.add(type);
            }
            recyclerViewTypeOfConsultation = (RecyclerView) view.findViewById(R.id.recyclerViewTypeOfConsultation);
            recyclerViewTypeOfConsultation.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
            recyclerViewTypeOfConsultation.setHasFixedSize(true);
            // The adapter receives the application context rather than the activity.
            mAdapter = new AdapterTypeOfConsultationLists(getActivity().getApplicationContext(), consultationTypes);
            recyclerViewTypeOfConsultation.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new AdapterTypeOfConsultationLists.OnItemClickListener() {
                @Override
                public void onItemClick(View view, People obj, int position) {
                    // Preferences are re-fetched on each tap instead of reusing the instance read
                    // in onCreateView.
                    SharedPreferences prefs = getActivity().getSharedPreferences(
                            MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(TYPE_OF_CONSULTATION, obj.visit_reasons);
                    editor.putString(AVAILABLE_TYPE, obj.availableType);
                    editor.putString(DOCTOR_FEE, obj.doctor_fee);
                    editor.putString(GST_AMOUNT, obj.gst_amount);
                    editor.putString(C2MD_CHARGE, obj.c2md_charges);
                    editor.putString(TOTAL_FEES, obj.total_Fees);
                    // The chosen time is reset to an empty string whenever a new consultation type
                    // is picked.
                    editor.putString(CHOOSE_TIME, "");
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background. The next page can therefore read the new values immediately.
                    editor.apply();
                    // The match is exact and case-sensitive. Only "Scheduled" leads to page 4; any
                    // other value, including a different casing, leads to page 5. The cast throws
                    // ClassCastException if the host is not AppointmentBookingActivity.
                    if (!obj.availableType.equals("Scheduled")) {
                        ((AppointmentBookingActivity) getActivity()).setCurrentItem(5, true);
                    } else {
                        ((AppointmentBookingActivity) getActivity()).setCurrentItem(4, true);
                    }
                }
            });
        } catch (Exception e) {
            // The error is only logged, and the screen stays up with an empty list.
            Log.d("JSon parse error", String.valueOf(e));
        }

        // This is wired outside the try block, so the add-member link works even when parsing
        // failed.
        add_new_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog();
            }
        });

        return view;
    }

    /**
     * Builds a title-less, cancelable dialog from dialog_add_new_member. The close button
     * dismisses it.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_add_new_member);
        dialog.setCancelable(true);

        // The window's current attributes are copied so that only width and height are overridden.
        // The width becomes screen-wide and the height wraps the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button bt_save = (Button) dialog.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
        // The prepared width and height are applied to the dialog window after show().
        dialog.getWindow().setAttributes(lp);
    }
}
