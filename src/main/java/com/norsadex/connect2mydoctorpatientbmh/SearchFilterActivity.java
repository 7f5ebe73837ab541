/*
 * Lets the user narrow a doctor search and hands the choices back to the screen that started it.
 * onCreate fills five spinners, each headed by an "Any" choice: names and cities from
 * comma-separated extras, genders and days from app arrays, and sub-specialities from a JSON array
 * extra whose ids go into a parallel list. Apply reads the selections through chosen and that id
 * list, puts them in a result Intent and finishes. The id list must stay in step with the
 * sub-speciality spinner's positions.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search results' filter: offers the name letters, cities and sub-specialities of the search
 * reply (the extras indexCharacters, citiesSet, secondarySpecialities), the gender and the day,
 * and returns the choices as searchName, gender, availableDays, location and sub_speciality.
 * "Any" returns an empty part (sub_speciality 0).
 */
public class SearchFilterActivity extends AppCompatActivity {

    Spinner spn_name, spn_gender, spn_day, spn_location, spn_sub_speciality;
    /**
     * Ids in the sub-speciality spinner's order: index 0 holds "0" for the "Any" choice, then one
     * id per reply entry, so a spinner position indexes its id directly.
     */
    List<String> subSpecialityIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.filter_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        spn_name = (Spinner) findViewById(R.id.spn_name);
        spn_gender = (Spinner) findViewById(R.id.spn_gender);
        spn_day = (Spinner) findViewById(R.id.spn_day);
        spn_location = (Spinner) findViewById(R.id.spn_location);
        spn_sub_speciality = (Spinner) findViewById(R.id.spn_sub_speciality);

        // A reply string such as "A,B,,C" splits into A, B, an empty part and C, and fill drops
        // the empty part; a missing extra gives "", so the spinner offers only "Any".
        fill(spn_name, Arrays.asList(extras.getString("indexCharacters", "").split(",")));
        fill(spn_gender, Arrays.asList(getResources().getStringArray(R.array.filter_genders)));
        fill(spn_day, Arrays.asList(getResources().getStringArray(R.array.filter_days)));
        fill(spn_location, Arrays.asList(extras.getString("citiesSet", "").split(",")));

        List<String> subSpecialityNames = new ArrayList<>();
        subSpecialityIds.add("0");
        try {
            // With no such extra the array is empty and only "Any" is offered; a malformed reply
            // is logged, and the entries read before the error stay.
            JSONArray secondary = new JSONArray(extras.getString("secondarySpecialities", "[]"));
            for (int i = 0; i < secondary.length(); i++) {
                JSONObject obj = secondary.getJSONObject(i);
                subSpecialityIds.add(obj.getString("id"));
                subSpecialityNames.add(obj.getString("name"));
            }
        } catch (Exception e) {
            Log.d("JSon parse error", String.valueOf(e));
        }
        fill(spn_sub_speciality, subSpecialityNames);

        Button bt_apply = (Button) findViewById(R.id.bt_apply);
        bt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("searchName", chosen(spn_name));
                data.putExtra("gender", chosen(spn_gender));
                data.putExtra("availableDays", chosen(spn_day));
                data.putExtra("location", chosen(spn_location));
                // Example: the reply [{"id":"14","name":"Cardiology"}] gives the choices Any and
                // Cardiology and the ids 0 and 14, so picking Cardiology returns 14 and picking
                // Any returns 0; each id must parse as an integer here.
                data.putExtra("sub_speciality", Integer.parseInt(subSpecialityIds.get(spn_sub_speciality.getSelectedItemPosition())));
                // RESULT_OK carries all five extras, and any text choice left on "Any" comes back
                // as an empty string.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** Offers "Any" and then the non-empty values. */
    private void fill(Spinner spinner, List<String> values) {
        List<String> choices = new ArrayList<>();
        choices.add(getString(R.string.filter_any));
        for (String value : values) {
            // Blank or whitespace-only entries are skipped and the rest are trimmed, so " x" is
            // offered as "x".
            if (!value.trim().isEmpty()) {
                choices.add(value.trim());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, choices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /** The chosen value, or "" for "Any". */
    private String chosen(Spinner spinner) {
        // Position 0 is the "Any" entry that fill always puts first.
        return spinner.getSelectedItemPosition() == 0 ? "" : spinner.getSelectedItem().toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes without setResult, so the caller receives RESULT_CANCELED and no
        // filter extras.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
