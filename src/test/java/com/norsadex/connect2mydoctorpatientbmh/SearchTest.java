/*
 * Robolectric tests that drive the doctor search screens, from the main screen and search outlet
 * through the result list, the speciality and hospital lists, the filter screen and the doctor
 * sheet to the profile and sign-in. Each screen is built from the intent its predecessor started
 * (open, or search for a direct start), loaded waits until the result list has an adapter, and
 * titles lays a list out so its rows exist as views. The country code in MyPrefs is shared
 * preference state set before each test. Offline swaps the process-wide proxy selector, so the
 * tests that use it restore it in finally.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Host;
import standin.Offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // commit() writes synchronously, so the country code is stored before any activity in the
        // test is built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .edit().putString("country_code", "IN").commit();
    }

    @Test
    public void findADoctorOpensTheSearch() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.find_a_doctor).performClick();
        // Passes only if the click started SearchOutlet; the next screen is then built from that
        // very intent.
        open(main, SearchOutlet.class);
    }

    @Test
    public void searchByNameListsTheMatchingDoctors() throws Exception {
        SearchOutlet outlet = Robolectric.buildActivity(SearchOutlet.class).setup().get();
        EditText et_search = outlet.findViewById(R.id.et_search);
        et_search.setText("sh");
        // The expected list includes "Dr. Priya Sharma", so the name match ignores case ("Sh"
        // matches "sh").
        et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Dr. Asha Rao", "Dr. Priya Sharma", "Dr. Anil Joshi", "Dr. Suresh Pillai"),
                titles(loaded(open(outlet, SearchResult.class))));
    }

    @Test
    public void searchBySpecialityListsItsDoctors() throws Exception {
        SearchOutlet outlet = Robolectric.buildActivity(SearchOutlet.class).setup().get();
        outlet.findViewById(R.id.spl_button_1).performClick();
        assertEquals(Arrays.asList("Dr. Asha Rao", "Dr. Vikram Mehta", "Dr. Kavita Nair"),
                titles(loaded(open(outlet, SearchResult.class))));
    }

    @Test
    public void theSpecialityListSearchesTheTappedSpeciality() throws Exception {
        SearchOutlet outlet = Robolectric.buildActivity(SearchOutlet.class).setup().get();
        // The "all" button opens the full speciality list rather than searching one speciality.
        outlet.findViewById(R.id.spl_button_all).performClick();
        SpecialityListing specialities = open(outlet, SpecialityListing.class);
        RecyclerView list = specialities.findViewById(R.id.recyclerView);
        assertEquals("Dermatology", titles(list).get(1));
        // getChildAt(1) finds a row only because titles has just laid the list out.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Dr. Neha Kapoor", "Dr. Arjun Desai"),
                titles(loaded(open(specialities, SearchResult.class))));
    }

    @Test
    public void aSearchWithoutMatchesShowsTheNoResultView() throws Exception {
        SearchOutlet outlet = Robolectric.buildActivity(SearchOutlet.class).setup().get();
        ((EditText) outlet.findViewById(R.id.et_search)).setText("Nobody");
        outlet.findViewById(R.id.bt_search).performClick();
        SearchResult result = open(outlet, SearchResult.class);
        // The adapter is set even with no matches, so loaded still returns and the count is 0.
        assertEquals(0, loaded(result).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, result.findViewById(R.id.noResult).getVisibility());
    }

    @Test
    public void aSearchThatCannotReachTheServerEndsWithTheNoResultView() throws Exception {
        // Every connection is refused from here on; the finally block restores the previous
        // selector so later tests are online again.
        Offline.set(true);
        try {
            SearchResult result = search("Asha", null);
            // The no-result view must appear within 10 s, and the progress must then be gone
            // within 1 s more.
            assertTrue(Host.waitUntil(() -> result.findViewById(R.id.noResult).getVisibility() == View.VISIBLE, 10000));
            assertTrue(Host.runUntil(() -> result.findViewById(R.id.lyt_progress).getVisibility() == View.GONE, 1000));
        } finally {
            Offline.set(false);
        }
    }

    @Test
    public void withNoCountryStoredYetTheSearchListsTheDoctors() throws Exception {
        // An empty string is stored rather than the key removed, so the stored country is present
        // but blank.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .edit().putString("country_code", "").commit();
        // 12 is the whole doctor list, the same count an empty name gives in the other tests.
        assertEquals(12, loaded(search("", null)).getAdapter().getItemCount());
    }

    @Test
    public void theFilterNarrowsTheListAndAnEmptyFilterShowsAll() throws Exception {
        SearchResult result = search("", null);
        RecyclerView list = loaded(result);
        assertEquals(12, list.getAdapter().getItemCount());

        // The filter menu item starts SearchFilterActivity; its intent is kept to build a second,
        // fresh filter screen below.
        shadowOf(result).clickMenuItem(R.id.action_filter);
        Intent request = shadowOf(result).getNextStartedActivity();
        SearchFilterActivity filter = Robolectric.buildActivity(SearchFilterActivity.class, request).setup().get();
        choose(filter.findViewById(R.id.spn_gender), "Female");
        choose(filter.findViewById(R.id.spn_location), "Mumbai");
        filter.findViewById(R.id.bt_apply).performClick();
        // Apply finishes the filter screen; its result is handed to the result screen by hand with
        // request code 2, since the two activities are built separately.
        assertTrue(filter.isFinishing());
        result.onActivityResult(2, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // The list may update after onActivityResult returns, so the test polls for up to 5 s.
        assertTrue(Host.waitUntil(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals(Arrays.asList("Dr. Asha Rao", "Dr. Neha Kapoor"), titles(list));

        filter = Robolectric.buildActivity(SearchFilterActivity.class, request).setup().get();
        // With both spinners left at their defaults, applying brings back all 12 doctors.
        filter.findViewById(R.id.bt_apply).performClick();
        result.onActivityResult(2, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        assertTrue(Host.waitUntil(() -> list.getAdapter().getItemCount() == 12, 5000));
    }

    @Test
    public void eachFilterPartKeepsOnlyTheDoctorsThatMatchIt() throws Exception {
        SearchResult result = search("", null);
        RecyclerView list = loaded(result);
        // Priya Sharma's name has a lowercase "a" yet is left out, so "A" is not matched
        // case-blind anywhere in the name.
        assertEquals(Arrays.asList("Dr. Asha Rao", "Dr. Arjun Desai", "Dr. Anil Joshi"), filtered(result, list, "A", "", "", "", 0));
        assertEquals(Arrays.asList("Dr. Priya Sharma"), filtered(result, list, "", "", "Sun", "", 0));
        assertEquals(Arrays.asList("Dr. Asha Rao"), filtered(result, list, "", "", "", "", 11));
        assertEquals(Arrays.asList("Dr. Rohan Kulkarni"), filtered(result, list, "", "Male", "Mon", "Pune", 0));
        // Null extras and sub-speciality 0 filter nothing, so all 12 stay.
        assertEquals(12, filtered(result, list, null, null, null, null, 0).size());
    }

    @Test
    public void theHospitalListOpensASearch() throws Exception {
        SearchOutlet outlet = Robolectric.buildActivity(SearchOutlet.class).setup().get();
        outlet.findViewById(R.id.prtH_button_all).performClick();
        HospitalActivity hospitals = open(outlet, HospitalActivity.class);
        RecyclerView grid = hospitals.findViewById(R.id.recyclerView);
        // The grid gets its adapter only once the hospital list has loaded, hence the wait.
        assertTrue(Host.waitUntil(() -> grid.getAdapter() != null, 10000));
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("Lakeside Care Clinic", titles(grid).get(1));
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(hospitals).getNextStartedActivity();
        // The tapped hospital's name travels to the search in the partnerHospital extra.
        assertEquals("Lakeside Care Clinic", intent.getStringExtra("partnerHospital"));
        SearchResult result = Robolectric.buildActivity(SearchResult.class, intent).setup().get();
        assertEquals(12, loaded(result).getAdapter().getItemCount());
    }

    @Test
    public void withoutANetworkTheHospitalListClosesItsProgressAndSaysSo() throws Exception {
        try {
            Offline.set(true);
            HospitalActivity hospitals = Robolectric.buildActivity(HospitalActivity.class).setup().get();
            assertTrue(Host.waitUntil(() -> "The hospitals could not be loaded. Please try again."
                    .equals(ShadowToast.getTextOfLatestToast()), 10000));
            // The progress must be hidden within 1 s after the toast appears.
            assertTrue(Host.runUntil(() -> hospitals.lyt_progress.getVisibility() == View.GONE, 1000));
        } finally {
            Offline.set(false);
        }
    }

    @Test
    public void theDoctorSheetOpensTheProfile() throws Exception {
        SearchResult result = search("Asha", null);
        loaded(result);
        Dialog sheet = sheet(result, 0);
        assertEquals("Dr. Asha Rao", ((TextView) sheet.findViewById(R.id.name)).getText().toString());
        // The sheet shows the 800.00 fee, while the profile's pay below is 894.40, which is 800 ×
        // 1.118.
        assertEquals("Consultation fees: INR 800.00", ((TextView) sheet.findViewById(R.id.fees)).getText().toString());
        sheet.findViewById(R.id.view_profile).performClick();
        DoctorProfileActivity profile = open(result, DoctorProfileActivity.class);
        assertEquals("Cardiology", ((TextView) profile.findViewById(R.id.doctor_speciality)).getText().toString());
        assertEquals("You pay: INR 894.40", ((TextView) profile.findViewById(R.id.patient_pay)).getText().toString());
    }

    @Test
    public void bookingWhileSignedOutOpensSignIn() throws Exception {
        SearchResult result = search("Asha", null);
        loaded(result);
        // With no account signed in, the booking button on the sheet sends the user to
        // LoginActivity.
        sheet(result, 0).findViewById(R.id.submit_rating).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Starts the result screen directly with the name and speciality extras; a null speciality is
     * put as a null extra.
     */
    private static SearchResult search(String name, String speciality) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResult.class);
        intent.putExtra("name", name);
        intent.putExtra("speciality", speciality);
        return Robolectric.buildActivity(SearchResult.class, intent).setup().get();
    }

    /** The result list, once the search reply is in. */
    private static RecyclerView loaded(SearchResult result) throws InterruptedException {
        RecyclerView list = result.findViewById(R.id.recyclerView);
        // The adapter is set only when the search reply is in, so its presence means the results
        // have arrived.
        assertTrue(Host.waitUntil(() -> list.getAdapter() != null, 10000));
        return list;
    }

    /**
     * Delivers a filter result built from the given parts and returns the titles once the adapter
     * reports a change.
     */
    private static List<String> filtered(SearchResult result, RecyclerView list, String name, String gender,
                                         String day, String location, int subSpeciality) throws InterruptedException {
        Intent data = new Intent();
        data.putExtra("searchName", name);
        data.putExtra("gender", gender);
        data.putExtra("availableDays", day);
        data.putExtra("location", location);
        data.putExtra("sub_speciality", subSpeciality);
        // A one-element array, because the anonymous observer can only change a captured
        // variable's contents.
        boolean[] changed = {false};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        };
        // The observer is registered before the result is delivered, so a change fired at once is
        // not missed.
        list.getAdapter().registerAdapterDataObserver(observer);
        result.onActivityResult(2, Activity.RESULT_OK, data);
        assertTrue(Host.waitUntil(() -> changed[0], 5000));
        // Unregistered so repeated calls on the same list do not leave stale observers behind.
        list.getAdapter().unregisterAdapterDataObserver(observer);
        return titles(list);
    }

    private static Dialog sheet(SearchResult result, int row) {
        RecyclerView list = result.findViewById(R.id.recyclerView);
        // Called only to lay the list out, so that the row at the given index exists as a child
        // view.
        titles(list);
        list.getChildAt(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The titles of the list's rows, laid out on a tall screen. */
    private static List<String> titles(RecyclerView list) {
        // RecyclerView makes views only for rows that fit; at 20000 px tall all 12 rows fit, so
        // getChildCount equals the adapter's count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static void choose(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // The match uses equals on the adapter's item, so only an item equal to the given
            // String is selected.
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        // A value the spinner does not offer fails the test instead of leaving the spinner's
        // default in place.
        throw new AssertionError(value + " is not offered");
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the next started intent from the activity's queue, so each call consumes one
        // started screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
