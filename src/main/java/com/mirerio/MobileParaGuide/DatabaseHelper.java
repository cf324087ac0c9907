package com.mirerio.MobileParaGuide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHelper extends wa.b_2 {
  public DatabaseHelper(Context c, String str, int n) {
    super(c, str, n);
  }

  /**
   * Does nothing, so raising the version number changes no existing tables.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
