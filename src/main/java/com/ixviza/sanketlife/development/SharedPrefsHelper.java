/*
 * Stores strings and string lists in the private "app" SharedPreferences file; a list is saved as
 * one string joined with a fixed separator and split on the same separator when read.
 */
package com.ixviza.sanketlife.development;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

class SharedPrefsHelper {

    private final SharedPreferences prefs;

     SharedPrefsHelper(Context context) {
        prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    private void checkKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }


    ArrayList<String> getStringList(String key) {
        // A missing key reads as "", which TextUtils.split turns into an empty list; an element
        // that contains the separator comes back as separate elements.
        return new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString(key, ""), "\u201a\u2017\u201a")));
    }


    void putStringList(String key, ArrayList<String> arrayList) {
        checkKey(key);
        String[] myStringList = arrayList.toArray(new String[arrayList.size()]);
        // apply() writes to disk asynchronously, but a read right after it already sees the new
        // value from memory.
        prefs.edit().putString(key, TextUtils.join("\u201a\u2017\u201a", myStringList)).apply();

    }

    String getString(String key) {
        return prefs.getString(key, "");
    }


    void remove2(String key) {
        prefs.edit().remove(key).apply();
    }


    boolean contains(String key) {
        return prefs.contains(key);
    }
}
