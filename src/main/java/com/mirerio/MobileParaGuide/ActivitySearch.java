/*
 * Edits the search filters kept in settings: hill, towing and transport checkboxes, a
 * height-difference range seek bar, and a multi-choice list of start directions. Each control
 * writes its value to settings as soon as it changes, so the filters survive to the next start and
 * are read by the results screen. Start directions are stored as a comma-separated string of
 * indexes into the start_directions array. selectedStartdirsArr holds the same indexes as strings,
 * and onChangeSelectedStartdirs re-renders and saves them. reset removes every filter key and
 * reloads the controls from the resource defaults.
 */
package com.mirerio.MobileParaGuide;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Basic search activity: searching text and/or other flight area properties.
 * Values in the preferences are storing the search properties for next start of the search.
 */
public class ActivitySearch extends Billing {

    /**
     * Its min and max start values are set from the stored height-difference range, then apply()
     * is called.
     */
    CrystalRangeSeekbar seekBar;
    /**
     * Labels of the start directions, empty until onCreate loads the resource array; mapStartdirs
     * and the dialog index into it, so they need onCreate to have run.
     */
    private CharSequence[] stardirsArr;
    /**
     * Selected direction indexes as strings, e.g. "0" and "3", in the order they were added.
     */
    final ArrayList<String> selectedStartdirsArr = new ArrayList<>();
    private Button startdirsButton;
    /**
     * Colour resource id for the directions button: accent while any direction is selected, the
     * default colour otherwise.
     */
    private Integer btnColor;

    public ActivitySearch() {
        stardirsArr = new CharSequence[]{};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Marks that search options are in use, until the map screen's onDestroy clears it.
        editor.putBoolean("Searching", true).apply();

        CheckBox hill = findViewById(R.id.chk_hill);
        hill.setChecked(settings.getBoolean("typeHill", getResources().getBoolean(R.bool.type_hill)));
        CheckBox towing = findViewById(R.id.chk_towing);
        towing.setChecked(settings.getBoolean("typeTowing", getResources().getBoolean(R.bool.type_towing)));
        CheckBox transport = findViewById(R.id.chk_transport);
        transport.setChecked(settings.getBoolean("transport", getResources().getBoolean(R.bool.transport)));

        TextView min = findViewById(R.id.min);
        TextView max = findViewById(R.id.max);

        seekBar = findViewById(R.id.heightdiff);
        // Both bounds are assigned before apply() is called; reset() follows the same order.
        seekBar.setMinStartValue(settings.getInt("htDiffMin", getResources().getInteger(R.integer.ht_diff_min)));
        seekBar.setMaxStartValue(settings.getInt("htDiffMax", getResources().getInteger(R.integer.ht_diff_max)));
        seekBar.setOnRangeSeekbarChangeListener(new HeightDiffSliderListener(this, min, max));
        seekBar.setOnRangeSeekbarFinalValueListener(new HeightDiffFinalListener(this));
        seekBar.apply();

        stardirsArr = getResources().getStringArray(R.array.start_directions);
        String startdir = settings.getString("startdir", "");
        startdirsButton = findViewById(R.id.sel_startdir);

        // A stored value such as "0,3" is split into "0" and "3", and the button shows the names
        // of items 0 and 3 joined by " / ".
        if (startdir != null && !startdir.equals("")) {
            String[] selItems = startdir.split(",");
            Collections.addAll(selectedStartdirsArr, selItems);
            startdirsButton.setText(mapStartdirs(selectedStartdirsArr));

            btnColor = R.color.colorAccent;
        }
        else {
            startdirsButton.setText(getResources().getString(R.string.search_start_all));
            btnColor = R.color.btn_startdirs_def;
        }

        startdirsButton.setBackgroundColor(ContextCompat.getColor(this, btnColor));
    }

    // Opens dialog to select start directions
    public void onDirButtonClick(View view) {
        showSelectStartdirsDialog();
    }

    // Shows select start directions dialog
    public void showSelectStartdirsDialog() {
        // Item i starts checked when the selection holds the string form of i, so the dialog
        // reflects the current choice.
        boolean[] checkedItems = new boolean[stardirsArr.length];
        int count = stardirsArr.length;
        for (int i = 0; i < count; i++)
            checkedItems[i] = selectedStartdirsArr.contains("" + i);

        // The dialog's listeners are given this activity so they can work on its selection.
        DialogInterface.OnMultiChoiceClickListener coloursDialogListener = new StartdirsMultiChoiceListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.search_start_header));
        builder.setMultiChoiceItems(stardirsArr, checkedItems, coloursDialogListener);
        builder.setPositiveButton(android.R.string.ok, new DialogCancelListener2(this));
        builder.setNeutralButton(R.string.reset, new ClearStartdirsListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Joins the names of the selected start directions for display
    private String mapStartdirs(ArrayList<String> selected) {
        // Each stored entry is parsed as an int and used as an array index; a non-numeric entry
        // throws NumberFormatException and an out-of-range one throws
        // ArrayIndexOutOfBoundsException.
        String[] stardirText = new String[selected.size()];
        int i = 0;
        for (String item : selected) {
            stardirText[i] = stardirsArr[Integer.parseInt(item)].toString();
            i++;
        }
        return TextUtils.join(" / ", stardirText);
    }

    final void setStartdirs() {
        // An empty selection joins to "", which shows the all-directions text and default colour;
        // the empty string is still saved, and onCreate reads it as no filter.
        String startdir = TextUtils.join(",", selectedStartdirsArr);
        if(!startdir.equals("")) {
            startdirsButton.setText(mapStartdirs(selectedStartdirsArr));
            btnColor = R.color.colorAccent;
        }
        else {
            startdirsButton.setText(getResources().getString(R.string.search_start_all));
            btnColor = R.color.btn_startdirs_def;
        }
        startdirsButton.setBackgroundColor(ContextCompat.getColor(this, btnColor));

        // A fresh editor is taken from settings before each write, as in every handler here.
        editor = settings.edit();
        editor.putString("startdir", startdir);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Entry point after the selection list has changed; it redraws the button and saves the list.
     */
    public void onChangeSelectedStartdirs() {
        setStartdirs();
    }

    // Type Hill checkbox click
    public void onTypeHillClick(View view) {
        // Read after the click has toggled the box, so the stored key holds its new state under
        // the name the results screen reads.
        CheckBox checkBox = findViewById(R.id.chk_hill);
        editor = settings.edit();
        editor.putBoolean("typeHill", checkBox.isChecked());
        editor.apply();
    }

    // Type Towing checkbox click
    public void onTypeTowingClick(View view) {
        CheckBox checkBox = findViewById(R.id.chk_towing);
        editor = settings.edit();
        editor.putBoolean("typeTowing", checkBox.isChecked());
        editor.apply();
    }

    // Transport access checkbox click
    public void onTransportClick(View view) {
        CheckBox checkBox = findViewById(R.id.chk_transport);
        editor = settings.edit();
        editor.putBoolean("transport", checkBox.isChecked());
        editor.apply();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back and the reset item clears all filters; every item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.reset:
                reset();
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    // Reset all search options and results
    public void reset() {
        // With the keys removed, the reads below fall back to the resource defaults, so the
        // checkboxes show the default state.
        editor = settings.edit();
        editor.remove("typeHill");
        editor.remove("typeTowing");
        editor.remove("transport");
        editor.remove("htDiffMin");
        editor.remove("htDiffMax");
        editor.remove("startdir");
        editor.apply();

        // Cleared so the next dialog opens with nothing checked and no index list is kept in
        // memory.
        selectedStartdirsArr.clear();

        CheckBox hill = findViewById(R.id.chk_hill);
        hill.setChecked(settings.getBoolean("typeHill", getResources().getBoolean(R.bool.type_hill)));
        CheckBox towing = findViewById(R.id.chk_towing);
        towing.setChecked(settings.getBoolean("typeTowing", getResources().getBoolean(R.bool.type_towing)));
        CheckBox transport = findViewById(R.id.chk_transport);
        transport.setChecked(settings.getBoolean("transport", getResources().getBoolean(R.bool.transport)));

        // The seek bar takes the resource defaults directly, both bounds before apply(), since its
        // stored keys are gone.
        seekBar.setMinStartValue(getResources().getInteger(R.integer.ht_diff_min));
        seekBar.setMaxStartValue(getResources().getInteger(R.integer.ht_diff_max));
        seekBar.apply();

        startdirsButton.setText(getResources().getString(R.string.search_start_all));
        startdirsButton.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_startdirs_def));

        Toast.makeText(this, getResources().getString(R.string.reset_search_toast), Toast.LENGTH_SHORT).show();
    }
}
