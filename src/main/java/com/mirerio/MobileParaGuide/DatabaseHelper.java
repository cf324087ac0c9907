/*
 * Opens the app's SQLite database through SQLiteAssetHelper, which supplies it from the app's
 * assets; the null argument keeps the default cursor factory.
 */
package com.mirerio.MobileParaGuide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public final class DatabaseHelper extends SQLiteAssetHelper {
  public DatabaseHelper(Context context, String name, int version) {
    super(context, name, null, version);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
