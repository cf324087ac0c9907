/*
 * Wraps a SharedPreferences.Editor so callers can chain typed puts, and adds a double type. Puts
 * and remove return this; nothing is written until apply() or commit(). apply() writes
 * asynchronously, while commit() blocks and reports whether the write succeeded.
 */
package com.mirerio.MobileParaGuide;

import android.content.SharedPreferences;

import java.util.Set;

public final class PreferencesEditor {

    private final SharedPreferences.Editor myEditor;

    public PreferencesEditor(SharedPreferences.Editor editor){
        myEditor = editor;
    }

    public void apply(){
        myEditor.apply();
    }

    /**
     * Unlike the put methods, clear returns nothing, so it cannot sit inside a chain.
     */
    public void clear() {
        myEditor.clear();
    }

    public boolean commit() {
        return myEditor.commit();
    }

    public PreferencesEditor putBoolean(String key, boolean value) {
        myEditor.putBoolean(key, value);
        return this;
    }

    public PreferencesEditor putFloat(String key, float value) {
        myEditor.putFloat(key, value);
        return this;
    }

    public PreferencesEditor putInt(String key, int value) {
        myEditor.putInt(key, value);
        return this;
    }

    public PreferencesEditor putLong(String key, long value) {
        myEditor.putLong(key, value);
        return this;
    }

    // doubles are stored as their raw long bits
    public PreferencesEditor putDouble(String key, double value) {
        // For example, 1.0 is stored as the long 4607182418800017408, which
        // AppPreferences.getDouble turns back into 1.0 with longBitsToDouble.
        myEditor.putLong(key, Double.doubleToRawLongBits(value));
        return this;
    }

    public PreferencesEditor putString(String key, String value) {
        myEditor.putString(key, value);
        return this;
    }

    public PreferencesEditor putStringSet(String key, Set<String> value) {
        myEditor.putStringSet(key, value);
        return this;
    }

    public PreferencesEditor remove(String key) {
        myEditor.remove(key);
        return this;
    }
}
