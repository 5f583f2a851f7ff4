/*
 * Reads and writes one private SharedPreferences file named dulala. getString returns "" for a
 * missing key. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.quaretec.dulala.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SpUtil {
    private SharedPreferences sp;

    public SpUtil(Context context) {
        sp = context.getSharedPreferences("dulala", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putObject(String key, Object object) {
        // Stores the object as Gson JSON text, which can be read back with getString.
        putString(key, new Gson().toJson(object));
    }
}
