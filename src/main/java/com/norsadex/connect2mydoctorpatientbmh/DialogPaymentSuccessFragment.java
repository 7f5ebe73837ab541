package com.norsadex.connect2mydoctorpatientbmh;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The outcome of a payment or a booking, shown over the whole screen of PaymentActivity or
 * AppointmentBookingSummaryActivity, which add it into android.R.id.content with the arguments
 * st_thank, st_success_msg, st_dr_name, st_fees, st_app_date, st_app_time, st_app_id,
 * requestSlotAvailable and modeOfConsultation. A request-only booking ("true") has no slot, so no
 * date and time are shown. Closing it hands result 2 to the activity's caller and finishes the
 * activity.
 */
public class DialogPaymentSuccessFragment extends Fragment {

    public DialogPaymentSuccessFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment_success, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        ((TextView) view.findViewById(R.id.tv_thank)).setText(args.getString("st_thank"));
        ((TextView) view.findViewById(R.id.tv_success_msg)).setText(args.getString("st_success_msg"));
        ((TextView) view.findViewById(R.id.tv_dr_name)).setText(args.getString("st_dr_name"));
        ((TextView) view.findViewById(R.id.tv_fees)).setText(args.getString("st_fees"));
        ((TextView) view.findViewById(R.id.tv_app_date)).setText(args.getString("st_app_date"));
        ((TextView) view.findViewById(R.id.tv_app_time)).setText(args.getString("st_app_time"));
        ((TextView) view.findViewById(R.id.tv_app_id)).setText(args.getString("st_app_id"));
        ((TextView) view.findViewById(R.id.tv_mode)).setText(args.getString("modeOfConsultation"));
        if ("true".equals(args.getString("requestSlotAvailable"))) {
            view.findViewById(R.id.ly_date_time).setVisibility(View.GONE);
        }

        Button bt_close = view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(2, new Intent());
                getActivity().finish();
            }
        });
        return view;
    }
}
