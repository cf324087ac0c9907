/*
 * Plain public-field record of a region; RegionGuideMarkerController reads its name, lat and lng
 * to place a marker, and the nested maps hold colours and Long values by key.
 */
package com.mirerio.MobileParaGuide;

import java.util.HashMap;

final public class RegionInfo {
    public String name;
    public HashMap<String, String> colors;
    public HashMap<String, HashMap<String, Long>> values;
    public HashMap<String, HashMap<String, Long>> days;
    public HashMap<String, Long> current;
    public Double lat;
    public Double lng;
    public Long elevation;
}
