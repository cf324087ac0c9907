/*
 * Keeps the favourite ids in memory and mirrors them to the "favourites" preference as one
 * comma-joined string. The constructor loads the stored string once. Each add or remove changes
 * the list, rewrites the whole string and shows a toast.
 */
package com.mirerio.MobileParaGuide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

public final class FavouritesManager {
    private final Context context;
    private final AppPreferences settings;
    private final ArrayList<String> favList = new ArrayList<>();

    public FavouritesManager(Context context) {
        this.context = context;
        settings = new AppPreferences(context, "settings");

        getAll();
    }

    private void getAll() {
        // Until something is saved, the favourites string resource is the default. An empty string
        // splits into no ids, and an id that contains a comma would come back as two ids.
        String[] singleStrings = TextUtils.split(
                settings.getString("favourites", context.getResources().getString(R.string.favourites)), ",");
        Collections.addAll(favList, singleStrings);
    }

    private void write() {
        PreferencesEditor editor = settings.edit();
        editor.putString("favourites", TextUtils.join(",", favList));
        editor.apply();
    }

    public void add(String id) {
        // Duplicates are not checked, and remove drops only the first matching copy.
        favList.add(id);
        write();
        Toast.makeText(this.context, R.string.favourite_added, Toast.LENGTH_SHORT).show();
    }

    public Boolean isFavourite(String id) {
        return favList.contains(id);
    }

    public void remove(String id) {
        favList.remove(id);
        write();
        Toast.makeText(this.context, R.string.favourite_removed, Toast.LENGTH_SHORT).show();
    }
}
