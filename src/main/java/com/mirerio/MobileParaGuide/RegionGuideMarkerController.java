/*
 * Keeps a list of map markers, one per region guide, added through a shared MarkerManager
 * collection. createRegionGuideMarkers rebuilds the whole set from a RegionRepository, with each
 * region's colour taken from a RegionStore. Markers start hidden, and showRegionGuideMarkers
 * toggles all of them together. The marker list is the same object passed to the constructor, so
 * clearing it here also empties it for the caller.
 */
package com.mirerio.MobileParaGuide;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.collections.MarkerManager;

import java.util.List;

final public class RegionGuideMarkerController {

    List<Marker> regionGuideMarkers;
    MarkerManager.Collection managerCollection;

    public RegionGuideMarkerController(List<Marker> markers,
                                       MarkerManager.Collection markerManagerCollection) {

        regionGuideMarkers = markers;
        managerCollection = markerManagerCollection;
    }

    /**
     * Removes each marker from the map before clearing the list, so a rebuild leaves no stale
     * markers drawn.
     */
    private void removeGuideMarkers() {

        for (Marker marker : regionGuideMarkers) {
            marker.remove();
        }
        regionGuideMarkers.clear();
    }

    public void createRegionGuideMarker(RegionInfo regionInfo, String color) {

        int colorIndex = -1;
        // Colour names map to indexes; an unknown name leaves -1, and a null name throws
        // NullPointerException in the String switch.
        switch(color) {
            case "blue":
                colorIndex = 0;
                break;
            case "green":
                colorIndex = 1;
                break;
            case "yellow":
                colorIndex = 3;
                break;
            case "red":
                colorIndex = 4;
                break;
            case "grey":
                colorIndex = 5;
                break;
        }

        // Yellow is the default icon: index 3 ("yellow") has no case of its own, so it and -1 both
        // fall through to default, e.g. "purple" gives guide_yellow.
        int icon = R.drawable.guide_yellow;
        switch (colorIndex) {
            case 0:
                icon = R.drawable.guide_blue;
                break;
            case 1:
                icon = R.drawable.guide_green;
                break;
            case 4:
                icon = R.drawable.guide_red;
                break;
            case 5:
                icon = R.drawable.guide_grey;
                break;
            default:
        }

        // Create the marker for the region guide.
        if (regionInfo != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(regionInfo.lat, regionInfo.lng));
            options.icon(BitmapDescriptorFactory.fromResource(icon));
            options.title(regionInfo.name);
            // New markers stay hidden until showRegionGuideMarkers(true) is called.
            options.visible(false);
            Marker marker = managerCollection.addMarker(options);

            regionGuideMarkers.add(marker);

        }
    }

    public void createRegionGuideMarkers(RegionRepository regions, RegionStore regionColors) {

        // Old markers are removed first so that repeated calls replace markers rather than
        // duplicate them; each region is paired with the colour stored under a fixed key.
        removeGuideMarkers();
        createRegionGuideMarker(regions.bavarianAlps(), regionColors.getColor("koessen"));
        createRegionGuideMarker(regions.allgaeuAlps(), regionColors.getColor("oberstdorf"));
        createRegionGuideMarker(regions.swissNorth(), regionColors.getColor("fiesch"));
        createRegionGuideMarker(regions.savoyardAlps(), regionColors.getColor("annecy"));
        createRegionGuideMarker(regions.provence(), regionColors.getColor("standre"));
        createRegionGuideMarker(regions.southAlps(), regionColors.getColor("bassano"));
        createRegionGuideMarker(regions.dolomites(), regionColors.getColor("bruneck"));
        createRegionGuideMarker(regions.slovenia(), regionColors.getColor("tolmin"));
        createRegionGuideMarker(regions.umbria(), regionColors.getColor("castellucio"));
        createRegionGuideMarker(regions.vosges(), regionColors.getColor("letreh"));
        createRegionGuideMarker(regions.catalonia(), regionColors.getColor("organya"));
        createRegionGuideMarker(regions.andalusia(), regionColors.getColor("algodonales"));
        createRegionGuideMarker(regions.tatrafatra(), regionColors.getColor("brezno"));
        createRegionGuideMarker(regions.bayerwald(), regionColors.getColor("bodenmais"));
    }

    /**
     * Applies the same visibility to every stored marker; with an empty list it does nothing.
     */
    public void showRegionGuideMarkers(boolean show) {

        for (Marker marker : regionGuideMarkers) {
            // Set the marker visibility
            marker.setVisible(show);
        }
    }

}
