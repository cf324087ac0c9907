package com.mirerio.MobileParaGuide;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.aa_2;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Owns the list of region guide markers so they can be rebuilt or shown and hidden together.
 */
final public class RegionGuideMarkerController {

    List<m6.e_2> regionGuideMarkers;
    ia.a_2 managerCollection;

    public RegionGuideMarkerController(List<m6.e_2> markers,
                                       ia.a_2 markerManagerCollection) {

        regionGuideMarkers = markers;
        managerCollection = markerManagerCollection;
    }

    private void removeGuideMarkers() {

        // Each marker is removed before the list is cleared, so the list only ever holds markers
        // that are still present.
        for (m6.e_2 marker : regionGuideMarkers) {
            marker.d();
        }
        regionGuideMarkers.clear();
    }

    /**
     * The colour name must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public void createRegionGuideMarker(RegionInfo regionInfo, String color) {

        int resId = -1;
        switch(color) {
            case "blue":
                resId = 0;
                break;
            case "green":
                resId = 1;
                break;
            case "yellow":
                resId = 3;
                break;
            case "red":
                resId = 4;
                break;
            case "grey":
                resId = 5;
                break;
        }

        // "yellow" and any unrecognised name, e.g. "purple" (resId -1), both fall back to
        // guide_yellow.
        int icon = R.drawable.guide_yellow;
        switch (resId) {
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
            ia.a_2 c = this.managerCollection;
            m6.f_2 options = new m6.f_2();
            options.g(new LatLng(regionInfo.lat, regionInfo.lng));
            options.G = i3.a_2.d(icon);
            options.E = regionInfo.name;
            options.K = false;
            m6.e_2 marker3 = c.a(options);

            regionGuideMarkers.add(marker3);

        }
    }

    public void createRegionGuideMarkers(RegionRepository regions, RegionStore regionColors) {

        // The old markers are removed first so repeated calls don't stack duplicates.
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
     * Applies the same visibility to every guide marker.
     */
    public void showRegionGuideMarkers(boolean show) {

        for (m6.e_2 marker : regionGuideMarkers) {
            // Set the marker visibility through the remote marker interface
            try {
                aa_2 remoteMarker = (j6.l_2) marker.a;
                Parcel parcel = remoteMarker.Z();
                int parcelFlag = j6.e_2.a;
                parcel.writeInt(show ? 1 : 0);
                remoteMarker.e3(parcel, 14);
            } catch (RemoteException e) {
                // A remote failure is rethrown unchecked and stops the loop, leaving later markers
                // unchanged.
                throw new androidx.fragment.app.u_2(e);
            }
        }
    }

}
