/*
 * Merges webcams parsed from a JSON array with extra webcams from a database snapshot and shows
 * them in the owning task's list view. When the merged list is empty, a searching message appears
 * instead. The task supplies the context, area id, list view and empty-state text. Tapping a list
 * item loads webcam details when the device is online, and a footer link opens an external page
 * for adding webcams.
 */
package com.mirerio.MobileParaGuide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public final class WebcamListListener implements ValueEventListener {
    final WebcamsTask task;
    final JSONArray jsonArray;

    public WebcamListListener (WebcamsTask webcamsTask, JSONArray cams) {
        task = webcamsTask;
        jsonArray = cams;
    }  // end constructor

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // The JSON webcams form the base list on every data change, so each change rebuilds the
        // list and adapter from scratch.
        final ArrayList<Webcam> webcams_list = task.getWebcams (jsonArray);

        if (dataSnapshot.exists()) {
            // Only the child named by the task area's numeric id is read. Webcams stored under
            // other areas are ignored.
            DataSnapshot areaNode = dataSnapshot.child(Integer.toString(task.area.getId()));
            // iterate over the children of the area node
            Iterator<DataSnapshot> children = areaNode.getChildren().iterator();
            // Database webcams are inserted at index 0, 1, 2 and so on, ahead of the JSON ones.
            // With 2 JSON and 3 database entries, the list holds the 3 database webcams in
            // snapshot order, then the 2 JSON ones.
            int i = 0;
            while (children.hasNext()) {
                webcams_list.add(i, children.next().getValue(Webcam.class));
                i++;
            }
        }

        if (webcams_list.size() > 0) {
            task.no_result.setVisibility(View.GONE);
            task.webcamsList.setVisibility(View.VISIBLE);
            final WebcamListAdapter listWebcamsAdapter = new WebcamListAdapter(task.context, webcams_list);
            task.webcamsList.setAdapter(listWebcamsAdapter);
            task.webcamsList.setOnItemClickListener((parent, view, position, id) -> handleWebcamItemClick(parent, view, position, id));

            // The footer is added only when none exists, so repeated data changes do not stack
            // extra footers on the same list view.
            if (task.webcamsList.getFooterViewsCount() == 0) {
                LayoutInflater inflater = (LayoutInflater) task.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View footerView = inflater.inflate(R.layout.webcams_list_footer, null, false);
                TextView webcams_travel_add = (TextView) footerView.findViewById(R.id.webcams_travel_add);
                webcams_travel_add.setOnClickListener(v -> handleAddWebcamClick(v));
                task.webcamsList.addFooterView(footerView);
            }
        } else {
            // An empty merged list shows the searching text in place of the list.
            task.no_result.setText (R.string.searching_result);
            task.no_result.setVisibility(View.VISIBLE);
            task.webcamsList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancelled (DatabaseError databaseError) {
        // A cancelled read only shows a toast, and the list keeps its previous state.
        Toast.makeText(task.context, "Sorry! Loading additional webcams failed!", Toast.LENGTH_SHORT).show();
    }

    private void handleAddWebcamClick(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://lookr.com/add"));
        task.context.startActivity(browserIntent);
    }

    private void handleWebcamItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Details are fetched only when online, and the clicked row view is handed to the task.
        // When offline, only a toast appears.
        if (AppUtils.isOnline(task.context)) {
            // get the webcam details
            task.getWebcamDetails(view);
        } else {
            // offline
            Toast.makeText (task.context, R.string.alert_offline_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These static entry points forward to the private click handlers, taking the listener
     * instance explicitly.
     */
    public static void onAddWebcamClick(WebcamListListener listener, View v) {
        listener.handleAddWebcamClick(v);
    }

    public static void onWebcamItemClick(WebcamListListener listener, AdapterView<?> parent, View view, int position, long id) {
        listener.handleWebcamItemClick(parent, view, position, id);
    }

}  // end class WebcamListListener
