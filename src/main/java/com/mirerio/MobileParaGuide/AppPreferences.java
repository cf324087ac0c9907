/*
 * Wraps one private SharedPreferences file, opened by name at construction, with typed getters and
 * an edit() that hands out a PreferencesEditor over a fresh editor. Doubles have no native
 * preference type, so getDouble reads them back from the long bits that
 * PreferencesEditor.putDouble writes.
 */
package com.mirerio.MobileParaGuide;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Objects;

public final class AppPreferences {

    private final SharedPreferences preferences;

    public AppPreferences(Context context, String prefsName) {

        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public PreferencesEditor edit(){
        return new PreferencesEditor(preferences.edit());
    }

    public boolean getBoolean(String key, boolean _default) {
        return preferences.getBoolean(key, _default);
    }

    public double getDouble(String key, double _default){
        // The default is turned into its long bits, so a missing key decodes back to exactly
        // _default.
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(_default)));
    }

    public float getFloat(String key, float _default) {
        return preferences.getFloat(key, _default);
    }

    public int getInt(String key, int _default) {
        return preferences.getInt(key, _default);
    }

    public long getLong(String key, long _default) {
        return preferences.getLong(key, _default);
    }

    public String getString(String key, String _default) {
        String string;
        // If the key holds a non-string value, getString throws ClassCastException; it is caught
        // and the default is returned instead.
        try {
            string = preferences.getString(key, _default);
        } catch (ClassCastException e) {
            string = _default;
            Log.d(">>>", Objects.requireNonNull(e.getMessage()));
        }
        return string;
    }
}
