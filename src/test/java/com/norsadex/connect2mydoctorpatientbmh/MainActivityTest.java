/*
 * Starts the start screen with an empty or pre-filled "MyPrefs" store and checks when it asks the
 * backend for a country code. It must ask only when none is stored, and it saves the answer under
 * "country_code". Backend.calls counts requests per endpoint, so a test compares the count before
 * and after.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.content.Context;
import android.content.SharedPreferences;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void freshInstallFetchesAndStoresTheCountryCode() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Host.waitUntil(() -> prefs.contains("country_code"), 10000));
        assertEquals("IN", prefs.getString("country_code", null));
    }

    @Test
    public void storedCountryCodeSendsNoRequest() throws Exception {
        prefs.edit().putString("country_code", "GB").commit();
        int before = Backend.calls("getcountrycode");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The condition is never true, so this is a one-second pause that gives any request time
        // to go out before the count is compared.
        Host.waitUntil(() -> false, 1000);
        assertEquals(before, Backend.calls("getcountrycode"));
        assertEquals("GB", prefs.getString("country_code", null));
    }
}
