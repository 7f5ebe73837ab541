/*
 * Shows the search screen, where the user types a name or taps a speciality or partner-hospital
 * button, then opens SearchResult with the chosen values as the extras "name", "partnerHospital"
 * and "speciality". The three string fields are state shared by the click handlers and
 * searchAction, so a value set by one tap is still sent with a later search. Tapping a button
 * labelled "All" opens a full listing activity instead of searching. onCreate binds the views
 * through initComponent before any handler can read them.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class SearchOutlet extends AppCompatActivity {

    /**
     * Null until the matching button is tapped, and then passed to SearchResult as is, even when
     * null.
     */
    String partnerHospital;
    String speciality;
    String name;
    private ProgressBar progress_bar;
    private View lyt_content;
    private EditText et_search;
    ImageView bt_search;
    Button spl_button_all,spl_button_1,spl_button_2,spl_button_3,spl_button_4,spl_button_5;
    Button prtH_button_all,prtH_button_1,prtH_button_2,prtH_button_3,prtH_button_4,prtH_button_5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_outlet);
        // setStatusBarColor exists only from API 21, and it takes effect only with system-bar
        // backgrounds drawn and translucent status cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        initToolbar();
        // Binds et_search and progress_bar, which both search paths read, so it must run before
        // any click can reach searchAction.
        initComponent();

        spl_button_all = findViewById(R.id.spl_button_all);
        spl_button_1 = findViewById(R.id.spl_button_1);
        spl_button_2 = findViewById(R.id.spl_button_2);
        spl_button_3 = findViewById(R.id.spl_button_3);
        spl_button_4 = findViewById(R.id.spl_button_4);
        spl_button_5 = findViewById(R.id.spl_button_5);

        prtH_button_all = findViewById(R.id.prtH_button_all);
        prtH_button_1 = findViewById(R.id.prtH_button_1);
        prtH_button_2 = findViewById(R.id.prtH_button_2);
        prtH_button_3 = findViewById(R.id.prtH_button_3);
        prtH_button_4 = findViewById(R.id.prtH_button_4);
        prtH_button_5 = findViewById(R.id.prtH_button_5);

        bt_search = findViewById(R.id.bt_search);
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the text at tap time, so the latest typed name is sent along with any
                // speciality or hospital chosen earlier.
                name = et_search.getText().toString();
                hideKeyboard();
                searchAction();
            }
        });
    }
    private void initComponent() {
        lyt_content = findViewById(R.id.lyt_content);
        et_search = (EditText) findViewById(R.id.et_search);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.GONE);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the keyboard's search key, and any other action returns
                // false so default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    name = et_search.getText().toString();
                    hideKeyboard();
                    searchAction();
                    return true;
                }
                return false;
            }
        });
    }

    private void initToolbar() {

    }

    public void  outletTypeClick(View v)
    {
        // Only Buttons change state, and any other view passed in is ignored.
        if (v instanceof Button) {
            spl_button_all.setTextColor(Color.BLACK);
            spl_button_1.setTextColor(Color.BLACK);
            spl_button_2.setTextColor(Color.BLACK);
            spl_button_3.setTextColor(Color.BLACK);
            spl_button_4.setTextColor(Color.BLACK);
            spl_button_5.setTextColor(Color.BLACK);

            spl_button_all.setSelected(false);
            spl_button_all.setPressed(false);
            spl_button_1.setSelected(false);
            spl_button_1.setPressed(false);
            spl_button_2.setSelected(false);
            spl_button_2.setPressed(false);
            spl_button_3.setSelected(false);
            spl_button_3.setPressed(false);
            spl_button_4.setSelected(false);
            spl_button_4.setPressed(false);
            spl_button_5.setSelected(false);
            spl_button_5.setPressed(false);

            Button b = (Button) v;
            b.setTextColor(Color.WHITE);
            // b was cleared just above, so this toggle always leaves it selected, even when the
            // same button is tapped twice.
            b.setSelected((!b.isSelected()));
            speciality = b.getText().toString();
            // Clears any typed name, so a filter tap searches only by speciality and the previous
            // hospital choice.
            name = "";

            // Matches the button's shown label exactly and case-sensitively, so only a label
            // reading "All" opens SpecialityListing.
            if(speciality.equals("All"))
            {
                startActivity(new Intent(SearchOutlet.this, SpecialityListing.class));
            }
            else {
                searchAction();
            }
        }
    }


    public void  partnerHospital(View v)
    {
        if (v instanceof Button) {
            prtH_button_all.setTextColor(Color.BLACK);
            prtH_button_1.setTextColor(Color.BLACK);
            prtH_button_2.setTextColor(Color.BLACK);
            prtH_button_3.setTextColor(Color.BLACK);
            prtH_button_4.setTextColor(Color.BLACK);
            prtH_button_5.setTextColor(Color.BLACK);

            prtH_button_all.setSelected(false);
            prtH_button_all.setPressed(false);
            prtH_button_1.setSelected(false);
            prtH_button_1.setPressed(false);
            prtH_button_2.setSelected(false);
            prtH_button_2.setPressed(false);
            prtH_button_3.setSelected(false);
            prtH_button_3.setPressed(false);
            prtH_button_4.setSelected(false);
            prtH_button_4.setPressed(false);
            prtH_button_5.setSelected(false);
            prtH_button_5.setPressed(false);

            Button b = (Button) v;
            // As with the speciality row, the tapped button always ends up selected, and the
            // others in its row are cleared.
            b.setSelected((!b.isSelected()));
            b.setTextColor(Color.WHITE);
            partnerHospital = b.getText().toString();
            name = "";
            // A label of "All" opens HospitalActivity, and partnerHospital keeps the value "All"
            // for any later search.
            if(partnerHospital.equals("All"))
            {
                startActivity(new Intent(SearchOutlet.this, HospitalActivity.class));
            }
            else {
                searchAction();
            }
        }
    }

    /**
     * Packs the current name, partnerHospital and speciality fields into the intent, whichever
     * handler set them last. The progress bar is shown only while the intent is built and started,
     * then hidden again.
     */
    private void searchAction() {
        progress_bar.setVisibility(View.VISIBLE);
        Intent intent=new Intent(SearchOutlet.this,SearchResult.class);
        intent.putExtra("name",name);
        intent.putExtra("partnerHospital",partnerHospital);
        intent.putExtra("speciality",speciality);
        startActivity(intent);
        progress_bar.setVisibility(View.INVISIBLE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item closes this screen, and any other item shows its title as a toast.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        // Both cases still pass the item to the superclass, so its result is the one returned.
        return super.onOptionsItemSelected(item);
    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
