package com.mirerio.MobileParaGuide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row per place name. getItem returns null and getItemId returns 0 for every position, so
 * callers must use the position to index the names.
 */
public final class PlaceSpinnerAdapter extends BaseAdapter {

    Context context;
    private String[] placeNames;
    LayoutInflater inflater;


    /**
     * placeNames must not be null, since getCount reads its length. The adapter keeps this array
     * reference.
     */
    public PlaceSpinnerAdapter( Context context, String[] placeNames ) {
        this.context = context;
        this.placeNames = placeNames;
        inflater = ( LayoutInflater.from( context ) );
    }

    @Override
    public int getCount() {
        return placeNames.length;
    }

    @Override
    public Object getItem( int i ) {
        return null;
    }

    @Override
    public long getItemId( int i ) {
        return 0;
    }

    @Override
    public View getView( int position, View view, ViewGroup viewGroup ) {

        /**
         * ViewHolder pattern: a recycled row view keeps the references to its widgets
         * in a PlaceViewHolder2 stored as the view's tag, so findViewById is only
         * called when a row is inflated for the first time.
         */
        PlaceViewHolder2 holder;

        // Build the entry list
        if( view == null ) {

            // Inflate the layout
            view = inflater.inflate( R.layout.places_spinner_item, viewGroup, false );

            // initialise the holder object for later reference
            holder = new PlaceViewHolder2();
            // fill in the object with the current references from the UI
            holder.place_type = ( TextView ) view.findViewById( R.id.place_type );

            // store the holder in the view
            view.setTag( holder );

        } else {

            // If not null, we have already a reference to the holder object.
            // It makes use use the Widget objects multiple times, without
            // re-querying with findViewById for the same content over and over.
            holder = ( PlaceViewHolder2 ) view.getTag();
        }

        // holder now should be filled with the current references from the UI

        // Set up the properties of the view. Content here, etc.
        holder.place_type.setText( placeNames[ position ] );

        // return the view for Android to draw
        return view;
    }

}
