/*
 * Draws a fixed set of region outlines on a Google map, each stroked and filled in colors derived
 * from a per-region flyability string. addRegionsToMap is the only public method: it first clears
 * whatever the previous call drew, then for each region reads a string from the RegionStore by a
 * fixed key and passes it to a private region method. Each region method turns that string into a
 * ShapeStyle, builds a PolygonOptions from hard-coded latitude/longitude vertices, adds the
 * polygon to the map and appends the returned handle to the list handed to the constructor. That
 * list is the layer's only record of what it has drawn, and it is shared with the caller.
 */
package com.mirerio.MobileParaGuide;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

/**
 * Final, with no static state: each instance works only on the map and list it was built with.
 * Every region method follows the same five steps in the same order (style lookup, vertices, width
 * and colors, addPolygon, list append), so a change to how regions are styled has to be repeated
 * in each of them.
 */
public final class RegionPolygonLayer {


    /**
     * This is the caller's own list object, stored without copying. The caller sees every append
     * and clear, and anything the caller puts in or takes out changes what the next removal pass
     * takes off the map. Entries are appended in the order addRegionsToMap calls the region
     * methods, with at most one entry per region per call.
     */
    private final ArrayList<Polygon> polygons; // Polygons drawn on the map, one per Region
    /**
     * Set once and never reassigned. It is not checked for null, so with a null map the first
     * region drawn, bavarianAlps, throws before anything is added.
     */
    private final GoogleMap mMap; // Map the Region Polygons are drawn on
    /**
     * Handed to PolygonOptions.strokeWidth, which the Maps SDK reads as screen pixels, so the
     * outline keeps the same on-screen thickness at every zoom level. It is an instance field, not
     * static, but nothing reassigns it.
     */
    private final int STROKE_WIDTH = 10; // Stroke width common for all Region Polygons


    /**
     * Stores both references with no checks and draws nothing yet. If the list already holds
     * polygons when it arrives, the first addRegionsToMap removes them from the map too, because
     * removal walks whatever the list contains.
     */
    public RegionPolygonLayer(GoogleMap mMap, ArrayList<Polygon> polygons) {
        this.mMap = mMap;
        this.polygons = polygons;
    }

    /**
     * Outlines the region colored by the "oberstdorf" entry. 33 points are listed and the last
     * repeats the first, giving 32 distinct vertices. Nine of them, from (47.2748652, 11.1917007)
     * up to (47.6092336, 11.1559952), also appear in bavarianAlps in the reverse order, so the two
     * shapes share that stretch of border exactly.
     */
    private void allgaeuAlps(final String flyability) {

        // The style is resolved before any map work, so if this lookup throws, neither the map nor
        // the list changes for this region. Its getStroke and getFill supply the two colors set
        // below.
        ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);

        PolygonOptions options = new PolygonOptions();
        // Each LatLng is (latitude, longitude) in degrees: the first vertex is 47.5295498 N,
        // 9.7744645 E. Vertices are joined in list order. The closing point equal to the first
        // makes the ring explicit, although the Maps SDK also joins the last vertex back to the
        // first on its own.
        options.addPoints(new LatLng(47.5295498, 9.7744645),
                new LatLng(47.4163022, 9.7305191),
                new LatLng(47.3419089, 9.6343887),
                new LatLng(47.2170649, 9.6481216),
                new LatLng(47.1442589, 9.8431290),
                new LatLng(47.1180991, 10.0106705),
                new LatLng(47.1349176, 10.1754654),
                new LatLng(47.1218370, 10.2496231),
                new LatLng(47.1479950, 10.3896988),
                new LatLng(47.1237058, 10.4968155),
                new LatLng(47.2114680, 10.6863296),
                new LatLng(47.2207959, 10.7879532),
                new LatLng(47.2655468, 10.9170425),
                new LatLng(47.3102599, 11.0900772),
                new LatLng(47.2748652, 11.1917007),
                new LatLng(47.3079222, 11.2006313),
                new LatLng(47.3358598, 11.1965072),
                new LatLng(47.3819083, 11.2397660),
                new LatLng(47.4469380, 11.2699753),
                new LatLng(47.4864145, 11.2534989),
                new LatLng(47.4827023, 11.1086166),
                new LatLng(47.4859506, 11.0742844),
                new LatLng(47.6092336, 11.1559952),
                new LatLng(47.6740029, 11.1038101),
                new LatLng(47.6555056, 10.8318985),
                new LatLng(47.5777452, 10.7357681),
                new LatLng(47.5888609, 10.5847061),
                new LatLng(47.6407030, 10.5132950),
                new LatLng(47.5758923, 10.2633560),
                new LatLng(47.5999742, 10.1727188),
                new LatLng(47.5749659, 9.9172867),
                new LatLng(47.5888765, 9.8362392),
                new LatLng(47.5295498, 9.7744645));
        // All fourteen region methods pass the same width, so outline thickness carries no
        // flyability meaning; only the stroke and fill colors vary between regions.
        options.strokeWidth(STROKE_WIDTH);
        // strokeColor and fillColor take ARGB color ints, so the alpha in each value decides how
        // see-through the outline and the area are.
        options.strokeColor(shapeStyle.getStroke());
        options.fillColor(shapeStyle.getFill());
        // addPolygon puts the shape on the map at once and returns the handle needed to remove it
        // later. It runs before the append, so if it throws, nothing is recorded in the list.
        Polygon polygon = mMap.addPolygon(options);
        // Without this append, removeRegionsFromMap could never reach this polygon, and every
        // later addRegionsToMap call would leave another copy of the region stacked on the map.
        polygons.add(polygon);
    }

    /**
     * Outlines the region colored by the "algodonales" entry: 36 listed points, the last repeating
     * the first, so 35 distinct vertices. Longitudes are negative, i.e. west of Greenwich; the
     * first vertex is 37.0906101 N, 5.5178600 W. This is the only region method whose body sits
     * inside a try block.
     */
    private void andalusia(final String flyability) {
        // A NullPointerException anywhere in this block is caught and dropped. For example, if the
        // style lookup returned null, getStroke would throw before addPolygon runs, so neither the
        // map nor the list would get an entry for this region, and addRegionsToMap would go on to
        // tatraFatra and bayerwald. An exception of any other type still propagates.
        try {
            // Looked up inside the try, so a NullPointerException raised by the lookup itself is
            // also absorbed here.
            ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);
            PolygonOptions options = new PolygonOptions();
            // Vertices run in list order and close back on the first point; they share no
            // coordinates with any other region in this class.
            options.addPoints(new LatLng(37.0906101, -5.5178600),
                    new LatLng(36.9134884, -5.5439526),
                    new LatLng(36.8124051, -5.6002575),
                    new LatLng(36.5331853, -5.8762890),
                    new LatLng(36.3989992, -5.6387096),
                    new LatLng(36.2595982, -5.5906445),
                    new LatLng(36.2468627, -5.4409557),
                    new LatLng(36.3498815, -5.3881593),
                    new LatLng(36.4367959, -5.4358550),
                    new LatLng(36.5127687, -5.3187329),
                    new LatLng(36.5210464, -5.2624280),
                    new LatLng(36.6109356, -5.2185158),
                    new LatLng(36.6599786, -5.1044994),
                    new LatLng(36.6820083, -5.0564342),
                    new LatLng(36.6996276, -5.0193554),
                    new LatLng(36.7161420, -4.9726635),
                    new LatLng(36.7315522, -4.9259716),
                    new LatLng(36.7403566, -4.8847729),
                    new LatLng(36.7315522, -4.8614270),
                    new LatLng(36.7667639, -4.7927624),
                    new LatLng(36.8261471, -4.7062450),
                    new LatLng(36.8854842, -4.7062450),
                    new LatLng(36.9370919, -4.6746594),
                    new LatLng(37.0522596, -4.7529369),
                    new LatLng(37.0522596, -4.8518139),
                    new LatLng(37.0654105, -4.9369579),
                    new LatLng(37.0434911, -5.0481945),
                    new LatLng(37.0796548, -5.1292187),
                    new LatLng(37.0949918, -5.1031262),
                    new LatLng(37.1278463, -5.1305920),
                    new LatLng(37.1311309, -5.1717907),
                    new LatLng(37.1530251, -5.2596813),
                    new LatLng(37.1639697, -5.2857739),
                    new LatLng(37.1672528, -5.3626782),
                    new LatLng(37.1234665, -5.4107433),
                    new LatLng(37.0906101, -5.5178600));
            options.strokeWidth(STROKE_WIDTH);
            options.strokeColor(shapeStyle.getStroke());
            options.fillColor(shapeStyle.getFill());
            // Once addPolygon returns, only the list append is left, so a polygon drawn here is
            // recorded in the same pass and removed on the next call.
            Polygon polygon = mMap.addPolygon(options);
            polygons.add(polygon);
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Outlines the region colored by the "koessen" entry. 49 listed points, 48 distinct once the
     * closing repeat is dropped. addRegionsToMap draws it first, so if its style lookup or
     * addPolygon throws, the map is left with no regions at all, because removal has already run.
     * Its western edge holds the nine vertices it shares with allgaeuAlps, listed here in the
     * opposite direction.
     */
    private void bavarianAlps(final String flyability) {

        // Both this polygon and allgaeuAlps stroke their shared border, so with different
        // flyability strings that stretch carries two outlines in two stroke colors.
        ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);

        PolygonOptions options = new PolygonOptions();
        // The shared stretch runs from the fourth point, (47.6092336, 11.1559952), to the twelfth,
        // (47.2748652, 11.1917007); moving any of these points here without moving the same point
        // in allgaeuAlps opens a gap or an overlap between the two regions.
        options.addPoints(new LatLng(47.7551873, 11.4782082),
                new LatLng(47.6868209, 11.3861977),
                new LatLng(47.6627790, 11.2241493),
                new LatLng(47.6092336, 11.1559952),
                new LatLng(47.4859506, 11.0742844),
                new LatLng(47.4827023, 11.1086166),
                new LatLng(47.4864145, 11.2534989),
                new LatLng(47.4469380, 11.2699753),
                new LatLng(47.3819083, 11.2397660),
                new LatLng(47.3358598, 11.1965072),
                new LatLng(47.3079222, 11.2006313),
                new LatLng(47.2748652, 11.1917007),
                new LatLng(47.2570316, 11.3326393),
                new LatLng(47.3250288, 11.6869484),
                new LatLng(47.3929386, 11.7817055),
                new LatLng(47.4607610, 11.9341408),
                new LatLng(47.4969590, 12.0852028),
                new LatLng(47.4347572, 12.1744667),
                new LatLng(47.4505468, 12.2596108),
                new LatLng(47.4524040, 12.3804604),
                new LatLng(47.5247867, 12.4175392),
                new LatLng(47.4644747, 12.5905739),
                new LatLng(47.4681883, 12.6249062),
                new LatLng(47.4375440, 12.7279030),
                new LatLng(47.4505468, 12.8322731),
                new LatLng(47.3985163, 12.9187904),
                new LatLng(47.4040935, 12.9874550),
                new LatLng(47.3929386, 13.0986916),
                new LatLng(47.3771318, 13.1371437),
                new LatLng(47.4161753, 13.2264076),
                new LatLng(47.5043812, 13.1714760),
                new LatLng(47.5979957, 13.1646095),
                new LatLng(47.7404129, 13.0561195),
                new LatLng(47.7570338, 13.0135475),
                new LatLng(47.7339479, 12.9270302),
                new LatLng(47.8363710, 12.8157936),
                new LatLng(47.8271520, 12.6111733),
                new LatLng(47.7801094, 12.4601112),
                new LatLng(47.8133203, 12.3571144),
                new LatLng(47.7838005, 12.1250282),
                new LatLng(47.7108517, 12.1497475),
                new LatLng(47.7681113, 12.0577370),
                new LatLng(47.7764180, 11.9904457),
                new LatLng(47.7487240, 11.7350136),
                new LatLng(47.7662652, 11.6896950),
                new LatLng(47.7413365, 11.5812050),
                new LatLng(47.6405767, 11.6031777),
                new LatLng(47.7533407, 11.5152870),
                new LatLng(47.7551873, 11.4782082));
        options.strokeWidth(STROKE_WIDTH);
        options.strokeColor(shapeStyle.getStroke());
        options.fillColor(shapeStyle.getFill());
        // The map handle comes from the same mMap field that every region method uses, so all
        // fourteen polygons live on one map and are removed through one list.
        Polygon polygon = mMap.addPolygon(options);
        polygons.add(polygon);
    }

    /**
     * Outlines the region colored by the "bodenmais" entry: 54 listed points, 53 distinct. Its
     * latitudes range from 48.5078015 to 49.3030304. It is the last region addRegionsToMap draws,
     * so a failure here still leaves the other thirteen on the map.
     */
    private void bayerwald(final String flyability) {

        // Because this is the final call, the string passed in is the last value addRegionsToMap
        // reads from the RegionStore; nothing is drawn after it.
        ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);

        PolygonOptions options = new PolygonOptions();
        // Points follow the outline in order and end on the starting vertex (49.0813538,
        // 12.2949428), closing the ring.
        options.addPoints(new LatLng(49.0813538, 12.2949428),
                new LatLng(49.0611052, 12.2664002),
                new LatLng(49.0282526, 12.2461235),
                new LatLng(49.0183632, 12.3099045),
                new LatLng(48.9921284, 12.4326657),
                new LatLng(48.9558625, 12.5607607),
                new LatLng(48.9096695, 12.7631639),
                new LatLng(48.8900711, 12.8216301),
                new LatLng(48.8342824, 12.9376430),
                new LatLng(48.7570597, 13.1208164),
                new LatLng(48.7121764, 13.2761124),
                new LatLng(48.6818667, 13.3033454),
                new LatLng(48.6549798, 13.5830897),
                new LatLng(48.6027490, 13.6580077),
                new LatLng(48.5505149, 13.6230212),
                new LatLng(48.5078015, 13.7286586),
                new LatLng(48.6186231, 13.8622848),
                new LatLng(48.5959333, 13.9650115),
                new LatLng(48.7293140, 13.9744777),
                new LatLng(48.7708950, 13.9340317),
                new LatLng(48.8115998, 13.9467250),
                new LatLng(48.8902962, 13.8673610),
                new LatLng(48.9128703, 13.8234356),
                new LatLng(48.9318143, 13.7712306),
                new LatLng(48.9958289, 13.6545009),
                new LatLng(49.0182902, 13.5832191),
                new LatLng(49.0774431, 13.5612746),
                new LatLng(49.1077950, 13.5118000),
                new LatLng(49.1775057, 13.5020656),
                new LatLng(49.1447848, 13.3283285),
                new LatLng(49.1622416, 13.2795924),
                new LatLng(49.1397860, 13.2260341),
                new LatLng(49.1913706, 13.2192293),
                new LatLng(49.2878051, 13.1436366),
                new LatLng(49.2708643, 13.0516639),
                new LatLng(49.2650313, 12.9754685),
                new LatLng(49.2915711, 12.9231084),
                new LatLng(49.2921092, 12.8886018),
                new LatLng(49.3030304, 12.8511256),
                new LatLng(49.2676550, 12.7679785),
                new LatLng(49.2187847, 12.7192897),
                new LatLng(49.2015904, 12.6529351),
                new LatLng(49.2198256, 12.5373716),
                new LatLng(49.2028303, 12.5234386),
                new LatLng(49.1770271, 12.4819679),
                new LatLng(49.1440277, 12.4432915),
                new LatLng(49.1444621, 12.3934335),
                new LatLng(49.1399075, 12.3404490),
                new LatLng(49.1236116, 12.3306484),
                new LatLng(49.1092410, 12.3608767),
                new LatLng(49.0921464, 12.3539943),
                new LatLng(49.0988778, 12.3374926),
                new LatLng(49.0867504, 12.3265285),
                new LatLng(49.0813538, 12.2949428));
        options.strokeWidth(STROKE_WIDTH);
        options.strokeColor(shapeStyle.getStroke());
        options.fillColor(shapeStyle.getFill());
        Polygon polygon = mMap.addPolygon(options);
        polygons.add(polygon);
    }

    /**
     * Outlines the region colored by the "organya" entry: 60 listed points, 59 distinct. Every
     * longitude is positive and the smallest is 0.1221329, so the whole shape lies just east of
     * the prime meridian.
     */
    private void catalonia(final String flyability) {

        ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);

        PolygonOptions options = new PolygonOptions();
        // Several neighbouring vertices differ only in the third or fourth decimal (about 10 to
        // 100 m in latitude), which is why this outline needs so many points.
        options.addPoints(new LatLng(41.8689265, 1.1184912),
                new LatLng(41.9159513, 1.1816625),
                new LatLng(41.9527291, 1.2970190),
                new LatLng(42.0180596, 1.3025121),
                new LatLng(42.0037743, 1.5249853),
                new LatLng(41.9915272, 1.6595678),
                new LatLng(42.0384616, 1.7556981),
                new LatLng(42.0853614, 1.8518285),
                new LatLng(42.1912680, 1.8628148),
                new LatLng(42.2339877, 1.8847875),
                new LatLng(42.2726140, 1.8463353),
                new LatLng(42.2958946, 1.8614347),
                new LatLng(42.3430861, 1.8332907),
                new LatLng(42.3697434, 1.8040957),
                new LatLng(42.4309372, 1.8902807),
                new LatLng(42.4652179, 1.8855924),
                new LatLng(42.5178153, 1.8214395),
                new LatLng(42.5573472, 1.8080272),
                new LatLng(42.5745415, 1.7956676),
                new LatLng(42.5598761, 1.7517223),
                new LatLng(42.5462190, 1.7373027),
                new LatLng(42.5431836, 1.7091503),
                new LatLng(42.5806089, 1.6555919),
                new LatLng(42.5689791, 1.5992870),
                new LatLng(42.5588645, 1.5347423),
                new LatLng(42.5457131, 1.5175762),
                new LatLng(42.5613933, 1.4976634),
                new LatLng(42.5755527, 1.4798107),
                new LatLng(42.6534436, 1.3418843),
                new LatLng(42.6655639, 1.3091013),
                new LatLng(42.6482794, 1.2624747),
                new LatLng(42.7025389, 1.2282164),
                new LatLng(42.7119018, 1.1540824),
                new LatLng(42.7142556, 1.1157848),
                new LatLng(42.7366638, 1.1077021),
                new LatLng(42.7612740, 1.0612028),
                new LatLng(42.7538985, 0.9845885),
                new LatLng(42.7269727, 0.9660005),
                new LatLng(42.7032544, 0.9178621),
                new LatLng(42.7009560, 0.7967475),
                new LatLng(42.7205912, 0.7933776),
                new LatLng(42.7346972, 0.7634597),
                new LatLng(42.7427663, 0.7078414),
                new LatLng(42.7725115, 0.6783157),
                new LatLng(42.7563803, 0.6398634),
                new LatLng(42.8067764, 0.5602127),
                new LatLng(42.8168508, 0.3294998),
                new LatLng(42.7644465, 0.1921706),
                new LatLng(42.6534448, 0.2086501),
                new LatLng(42.5988804, 0.2333693),
                new LatLng(42.5816929, 0.1990370),
                new LatLng(42.5422494, 0.2017734),
                new LatLng(42.5432565, 0.1633316),
                new LatLng(42.4359140, 0.1221329),
                new LatLng(42.3014633, 0.1942237),
                new LatLng(42.0628438, 0.2306227),
                new LatLng(41.8719066, 0.4715863),
                new LatLng(41.7869985, 0.7824035),
                new LatLng(41.8678714, 0.9668850),
                new LatLng(41.8689265, 1.1184912));
        options.strokeWidth(STROKE_WIDTH);
        options.strokeColor(shapeStyle.getStroke());
        options.fillColor(shapeStyle.getFill());
        Polygon polygon = mMap.addPolygon(options);
        polygons.add(polygon);
    }

    /**
     * Outlines the region colored by the "bruneck" entry: 73 listed points, 72 distinct. Part of
     * its southern edge reuses vertices of southAlps, for example (46.0800343, 11.1231495) and
     * (46.4841025, 12.4405545), but not every point between them, so the two borders coincide only
     * at the shared vertices.
     */
    private void dolomites(final String flyability) {

        ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);

        PolygonOptions options = new PolygonOptions();
        // The ring starts and ends at (46.8185824, 11.7118172); drawing follows the list order, so
        // reordering points changes the shape rather than only its start.
        options.addPoints(new LatLng(46.8185824, 11.7118172),
                new LatLng(46.7979038, 11.6610055),
                new LatLng(46.7762767, 11.6692452),
                new LatLng(46.7631081, 11.6376595),
                new LatLng(46.7038097, 11.6527657),
                new LatLng(46.6793184, 11.6239266),
                new LatLng(46.6595288, 11.6115670),
                new LatLng(46.6350174, 11.5538888),
                new LatLng(46.5727461, 11.5181832),
                new LatLng(46.5425283, 11.5085702),
                new LatLng(46.5018965, 11.4591317),
                new LatLng(46.4886610, 11.4220528),
                new LatLng(46.4952791, 11.3863473),
                new LatLng(46.4896065, 11.3492684),
                new LatLng(46.4688017, 11.3300423),
                new LatLng(46.4470427, 11.3410287),
                new LatLng(46.4233818, 11.3465218),
                new LatLng(46.3987635, 11.3135628),
                new LatLng(46.3409617, 11.3108163),
                new LatLng(46.2878438, 11.2380318),
                new LatLng(46.2546190, 11.2352852),
                new LatLng(46.2346744, 11.2133126),
                new LatLng(46.2403736, 11.1940865),
                new LatLng(46.2194737, 11.1487679),
                new LatLng(46.1985658, 11.1473946),
                new LatLng(46.1415039, 11.1020760),
                new LatLng(46.0800343, 11.1231495),
                new LatLng(46.0694404, 11.2133766),
                new LatLng(46.0035306, 11.2650173),
                new LatLng(46.0173835, 11.3460108),
                new LatLng(46.0490608, 11.4322155),
                new LatLng(46.0515971, 11.5209423),
                new LatLng(46.0142372, 11.6120923),
                new LatLng(46.0074567, 11.6466293),
                new LatLng(45.9667930, 11.6900510),
                new LatLng(45.9667930, 11.7133969),
                new LatLng(45.9854034, 11.7257565),
                new LatLng(45.9803227, 11.7808583),
                new LatLng(46.0013588, 11.7957145),
                new LatLng(46.0738334, 11.9509133),
                new LatLng(46.1197849, 12.0601529),
                new LatLng(46.1530913, 12.0903652),
                new LatLng(46.1443185, 12.2027800),
                new LatLng(46.1740165, 12.2860593),
                new LatLng(46.2714039, 12.3059719),
                new LatLng(46.3335463, 12.3210781),
                new LatLng(46.4008272, 12.3705166),
                new LatLng(46.4453090, 12.3862827),
                new LatLng(46.4841025, 12.4405545),
                new LatLng(46.5096274, 12.4625271),
                new LatLng(46.5965364, 12.4899835),
                new LatLng(46.6502714, 12.4460476),
                new LatLng(46.6525589, 12.4295107),
                new LatLng(46.7089548, 12.3355633),
                new LatLng(46.7313899, 12.2703388),
                new LatLng(46.7262266, 12.2483912),
                new LatLng(46.7424628, 12.1285716),
                new LatLng(46.7584589, 12.0949259),
                new LatLng(46.7636331, 12.0763865),
                new LatLng(46.7589293, 12.0585337),
                new LatLng(46.7579885, 12.0207682),
                new LatLng(46.7829143, 12.0111552),
                new LatLng(46.7927874, 11.9878092),
                new LatLng(46.7979583, 11.9273844),
                new LatLng(46.8087686, 11.9191447),
                new LatLng(46.7833845, 11.8896189),
                new LatLng(46.7918472, 11.8800059),
                new LatLng(46.7890265, 11.8710795),
                new LatLng(46.7909070, 11.8607798),
                new LatLng(46.8078287, 11.8394938),
                new LatLng(46.8129981, 11.7845622),
                new LatLng(46.8092386, 11.7605296),
                new LatLng(46.8185824, 11.7118172));
        options.strokeWidth(STROKE_WIDTH);
        options.strokeColor(shapeStyle.getStroke());
        options.fillColor(shapeStyle.getFill());
        Polygon polygon = mMap.addPolygon(options);
        polygons.add(polygon);
    }

    /**
     * Outlines the region colored by the "standre" entry. With 22 listed points and 21 distinct
     * vertices it is the simplest of the fourteen outlines.
     */
    private void provence(final String flyability) {

        ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);

        PolygonOptions options = new PolygonOptions();
        // The first vertex is 44.3869426 N, 6.6333612 E, and the list returns to it at the end to
        // close the ring.
        options.addPoints(new LatLng(44.3869426, 6.6333612),
                new LatLng(44.3960346, 6.4672796),
                new LatLng(44.4729950, 6.3237721),
                new LatLng(44.4281468, 6.1417231),
                new LatLng(44.2080557, 5.9000238),
                new LatLng(44.0542904, 6.0043940),
                new LatLng(44.0345479, 6.1801752),
                new LatLng(43.9040827, 6.1746820),
                new LatLng(43.7058621, 6.3394770),
                new LatLng(43.6780587, 7.0096430),
                new LatLng(43.7832463, 7.2128900),
                new LatLng(43.8268549, 7.1909174),
                new LatLng(43.9060615, 7.1826776),
                new LatLng(43.9324036, 7.1216634),
                new LatLng(43.9507565, 6.9946606),
                new LatLng(43.9752810, 6.7569574),
                new LatLng(44.0374871, 6.8296914),
                new LatLng(44.0996731, 6.8530878),
                new LatLng(44.1410791, 6.7597040),
                new LatLng(44.3182045, 6.7404779),
                new LatLng(44.3231170, 6.6134485),
                new LatLng(44.3869426, 6.6333612));
        options.strokeWidth(STROKE_WIDTH);
        options.strokeColor(shapeStyle.getStroke());
        options.fillColor(shapeStyle.getFill());
        Polygon polygon = mMap.addPolygon(options);
        polygons.add(polygon);
    }

    /**
     * Takes every Polygon in the list off the map and empties the list. An empty
     * list does nothing. Only polygons that reached the list are removed, so a polygon added to
     * the map without being added to polygons would stay visible.
     */
    private void removeRegionsFromMap() {
        // Iterates the list in insertion order.
        for (Polygon polygon : polygons) {
            // Removing each polygon inside the loop while leaving the list alone keeps the
            // enhanced for loop valid; changing the list during this iteration would make its
            // iterator throw ConcurrentModificationException.
            polygon.remove();
        }
        // Clearing after the loop means the next call starts from an empty list, so no handle is
        // removed twice and the list does not grow across calls.
        polygons.clear();
    }

    /**
     * Outlines the region colored by the "annecy" entry: 30 listed points, 29 distinct.
     * addRegionsToMap draws it fourth, after bavarianAlps, allgaeuAlps and swissNorth.
     */
    private void savoyardAlps(final String flyability) {

        ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);

        PolygonOptions options = new PolygonOptions();
        // The ring starts and ends at (46.0741994, 6.3588631); latitudes span 44.5243595 to
        // 46.0741994.
        options.addPoints(new LatLng(46.0741994, 6.3588631),
                new LatLng(45.9024491, 6.0787118),
                new LatLng(45.6380634, 5.9029305),
                new LatLng(45.4668402, 5.6662994),
                new LatLng(45.3569867, 5.5623543),
                new LatLng(45.3184782, 5.5835147),
                new LatLng(45.2181242, 5.4510027),
                new LatLng(45.0519402, 5.2361556),
                new LatLng(44.8743243, 5.0549251),
                new LatLng(44.7213973, 5.0065159),
                new LatLng(44.6853694, 5.2506903),
                new LatLng(44.6374190, 5.3133680),
                new LatLng(44.6478141, 5.4226730),
                new LatLng(44.5473345, 5.5405328),
                new LatLng(44.5243595, 5.7752045),
                new LatLng(44.6891756, 5.6804573),
                new LatLng(44.8419393, 5.6063379),
                new LatLng(44.9614971, 5.6297377),
                new LatLng(45.1804464, 5.7103918),
                new LatLng(45.2725569, 5.8940636),
                new LatLng(45.3803328, 5.9862243),
                new LatLng(45.4996256, 6.0567391),
                new LatLng(45.5804225, 6.2709725),
                new LatLng(45.6918083, 6.3918221),
                new LatLng(45.8642100, 6.6225350),
                new LatLng(45.9120047, 6.6390144),
                new LatLng(45.9540409, 6.6302959),
                new LatLng(46.0360948, 6.6048711),
                new LatLng(46.0665773, 6.5373909),
                new LatLng(46.0741994, 6.3588631));
        options.strokeWidth(STROKE_WIDTH);
        options.strokeColor(shapeStyle.getStroke());
        options.fillColor(shapeStyle.getFill());
        Polygon polygon = mMap.addPolygon(options);
        polygons.add(polygon);
    }

    /**
     * Outlines the region colored by the "tolmin" entry: 46 listed points, 45 distinct. Its first
     * vertex, (46.2550190, 13.1439513), is not one of southAlps's points, so these two outlines
     * are drawn independently.
     */
    private void slovenia(final String flyability) {

        ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);

        PolygonOptions options = new PolygonOptions();
        // Points are listed in drawing order and the final one repeats the first to close the
        // ring.
        options.addPoints(new LatLng(46.2550190, 13.1439513),
                new LatLng(46.1970652, 13.2414550),
                new LatLng(46.1951640, 13.2977599),
                new LatLng(46.1447592, 13.3417052),
                new LatLng(46.0600133, 13.4598082),
                new LatLng(46.0171147, 13.4419555),
                new LatLng(45.9589101, 13.4598082),
                new LatLng(45.9780003, 13.6342162),
                new LatLng(45.9550912, 13.6520690),
                new LatLng(45.9474528, 13.7028808),
                new LatLng(45.8968214, 13.7948912),
                new LatLng(45.8872631, 13.8937682),
                new LatLng(45.8595348, 13.9459533),
                new LatLng(45.7963774, 13.9775390),
                new LatLng(45.7484832, 14.0585631),
                new LatLng(45.7829712, 14.0887755),
                new LatLng(45.8222232, 14.1780394),
                new LatLng(45.8193520, 14.2425841),
                new LatLng(45.8394470, 14.2618102),
                new LatLng(45.8910866, 14.1972655),
                new LatLng(45.9379032, 14.2109984),
                new LatLng(46.0142536, 14.1217345),
                new LatLng(46.0885939, 14.0956420),
                new LatLng(46.1095436, 14.1492003),
                new LatLng(46.1599806, 14.3112487),
                new LatLng(46.2436231, 14.3538207),
                new LatLng(46.3546324, 14.1340941),
                new LatLng(46.4086323, 14.1299743),
                new LatLng(46.4701460, 13.9226073),
                new LatLng(46.5013494, 13.7262267),
                new LatLng(46.4947320, 13.6383361),
                new LatLng(46.5098563, 13.6136168),
                new LatLng(46.4881138, 13.5765380),
                new LatLng(46.4237806, 13.5682982),
                new LatLng(46.4034311, 13.5263997),
                new LatLng(46.3925327, 13.4762877),
                new LatLng(46.4029506, 13.4199828),
                new LatLng(46.4020036, 13.3664244),
                new LatLng(46.3953742, 13.3403319),
                new LatLng(46.4048446, 13.3169860),
                new LatLng(46.3944270, 13.2373351),
                new LatLng(46.4038976, 13.1824035),
                new LatLng(46.3877966, 13.1302184),
                new LatLng(46.3536845, 13.1398314),
                new LatLng(46.3025729, 13.1202639),
                new LatLng(46.2550190, 13.1439513));
        options.strokeWidth(STROKE_WIDTH);
        options.strokeColor(shapeStyle.getStroke());
        options.fillColor(shapeStyle.getFill());
        Polygon polygon = mMap.addPolygon(options);
        polygons.add(polygon);
    }

    /**
     * Outlines the region colored by the "bassano" entry: 53 listed points, 52 distinct. It starts
     * on (46.0800343, 11.1231495), a vertex it shares with dolomites, and runs through a longer
     * stretch of dolomites's vertices in reverse order, from (46.4841025, 12.4405545) down to
     * (46.1740165, 12.2860593).
     */
    private void southAlps(final String flyability) {

        ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);

        PolygonOptions options = new PolygonOptions();
        // The closing point equals this first one, so the shared vertex with dolomites is both
        // where the ring begins and where it ends.
        options.addPoints(new LatLng(46.0800343, 11.1231495),
                new LatLng(45.9321370, 11.0887755),
                new LatLng(45.9178568, 11.0325123),
                new LatLng(45.8534979, 10.9885910),
                new LatLng(45.8047471, 11.0077425),
                new LatLng(45.7532876, 10.9968068),
                new LatLng(45.7377104, 10.9478738),
                new LatLng(45.5799688, 10.8166382),
                new LatLng(45.5187363, 10.8277434),
                new LatLng(45.4506342, 10.9940601),
                new LatLng(45.4072647, 11.2769581),
                new LatLng(45.5526137, 11.5138906),
                new LatLng(45.7216576, 11.3675953),
                new LatLng(45.7533378, 11.4479458),
                new LatLng(45.7082333, 11.5832020),
                new LatLng(45.8078789, 11.7891956),
                new LatLng(45.8841795, 12.0599608),
                new LatLng(45.9770589, 12.3343921),
                new LatLng(45.9722870, 12.4470020),
                new LatLng(46.0323474, 12.5207913),
                new LatLng(46.1590312, 12.6663667),
                new LatLng(46.1923251, 12.7656055),
                new LatLng(46.2103844, 12.7834583),
                new LatLng(46.1871910, 12.8938822),
                new LatLng(46.2154413, 13.0136602),
                new LatLng(46.2789121, 13.0653808),
                new LatLng(46.3091303, 13.0560566),
                new LatLng(46.3325285, 13.0742709),
                new LatLng(46.3522363, 13.0699175),
                new LatLng(46.3808664, 13.0406252),
                new LatLng(46.3964959, 12.9994265),
                new LatLng(46.4121904, 12.7756374),
                new LatLng(46.3980114, 12.7097101),
                new LatLng(46.3989331, 12.6218289),
                new LatLng(46.4841025, 12.4405545),
                new LatLng(46.4453090, 12.3862827),
                new LatLng(46.4008272, 12.3705166),
                new LatLng(46.3335463, 12.3210781),
                new LatLng(46.2714039, 12.3059719),
                new LatLng(46.1740165, 12.2860593),
                new LatLng(46.0778853, 12.1398038),
                new LatLng(46.0013588, 11.7957145),
                new LatLng(45.9803227, 11.7808583),
                new LatLng(45.9854034, 11.7257565),
                new LatLng(45.9667930, 11.7133969),
                new LatLng(45.9667930, 11.6900510),
                new LatLng(46.0074567, 11.6466293),
                new LatLng(46.0142372, 11.6120923),
                new LatLng(46.0515971, 11.5209423),
                new LatLng(46.0490608, 11.4322155),
                new LatLng(46.0035306, 11.2650173),
                new LatLng(46.0694404, 11.2133766),
                new LatLng(46.0800343, 11.1231495));
        options.strokeWidth(STROKE_WIDTH);
        options.strokeColor(shapeStyle.getStroke());
        options.fillColor(shapeStyle.getFill());
        Polygon polygon = mMap.addPolygon(options);
        polygons.add(polygon);
    }

    /**
     * Outlines the region colored by the "fiesch" entry: 31 listed points, 30 distinct. Longitudes
     * span 6.9191659 to 9.5593078, the widest east-west reach among the Alpine regions here.
     */
    private void swissNorth(final String flyability) {

        ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);

        PolygonOptions options = new PolygonOptions();
        // Drawing goes vertex by vertex in this order and returns to (46.6919394, 7.6465652) at
        // the end.
        options.addPoints(new LatLng(46.6919394, 7.6465652),
                new LatLng(46.6523622, 7.5696609),
                new LatLng(46.6561327, 7.4268387),
                new LatLng(46.6127561, 7.3636673),
                new LatLng(46.5485703, 7.3691604),
                new LatLng(46.4861998, 7.2620437),
                new LatLng(46.4748520, 7.1137283),
                new LatLng(46.4228110, 7.0505570),
                new LatLng(46.3630567, 6.9191659),
                new LatLng(46.1161017, 7.0619881),
                new LatLng(46.3117818, 7.6123755),
                new LatLng(46.2980257, 7.8945868),
                new LatLng(46.3178002, 8.0079933),
                new LatLng(46.5468496, 8.3623024),
                new LatLng(46.6242431, 8.5875221),
                new LatLng(46.6742069, 8.7674232),
                new LatLng(46.8254056, 9.3011290),
                new LatLng(46.8667338, 9.5373351),
                new LatLng(46.9792854, 9.5593078),
                new LatLng(47.1233803, 9.3148619),
                new LatLng(47.1252491, 9.0814025),
                new LatLng(47.0467029, 9.0402037),
                new LatLng(46.9792854, 8.7710387),
                new LatLng(46.9942744, 8.6337096),
                new LatLng(46.9755375, 8.3480651),
                new LatLng(46.8291640, 8.1750304),
                new LatLng(46.7426538, 8.1146056),
                new LatLng(46.7388893, 7.9937560),
                new LatLng(46.6786221, 7.8399474),
                new LatLng(46.6589367, 7.7185490),
                new LatLng(46.6919394, 7.6465652));
        options.strokeWidth(STROKE_WIDTH);
        options.strokeColor(shapeStyle.getStroke());
        options.fillColor(shapeStyle.getFill());
        Polygon polygon = mMap.addPolygon(options);
        polygons.add(polygon);
    }

    /**
     * Outlines the region colored by the "brezno" entry: 61 listed points, 60 distinct. Its
     * longitudes run from about 18.15 to 21.2628653, making it the easternmost of the fourteen
     * regions.
     */
    private void tatraFatra(final String flyability) {

        ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);

        PolygonOptions options = new PolygonOptions();
        // The ring starts and ends at (49.0678358, 19.3255596); none of its vertices appear in any
        // other region method.
        options.addPoints(new LatLng(49.0678358, 19.3255596),
                new LatLng(49.1253853, 19.2156963),
                new LatLng(49.1163975, 19.1744976),
                new LatLng(49.1415900, 19.1635113),
                new LatLng(49.1595237, 19.1140728),
                new LatLng(49.0948204, 18.9739971),
                new LatLng(49.1828680, 18.8558941),
                new LatLng(49.2528350, 18.6471538),
                new LatLng(49.1505422, 18.4686260),
                new LatLng(49.0804304, 18.4082012),
                new LatLng(49.0588376, 18.3175640),
                new LatLng(48.9399095, 18.1527691),
                new LatLng(48.8496233, 18.1967144),
                new LatLng(48.7102636, 18.2598858),
                new LatLng(48.6903235, 18.3697491),
                new LatLng(48.7301959, 18.5455303),
                new LatLng(48.7790869, 18.7020855),
                new LatLng(48.7609846, 18.7625102),
                new LatLng(48.6576771, 18.7295513),
                new LatLng(48.6050359, 18.8201885),
                new LatLng(48.5777859, 18.9849835),
                new LatLng(48.5632467, 19.0014629),
                new LatLng(48.5741515, 19.1662579),
                new LatLng(48.5468850, 19.3447856),
                new LatLng(48.5081307, 19.4885732),
                new LatLng(48.4735456, 19.5132925),
                new LatLng(48.4553335, 19.5737174),
                new LatLng(48.3860676, 19.6423819),
                new LatLng(48.4225351, 19.7522451),
                new LatLng(48.4462249, 19.9582388),
                new LatLng(48.5008516, 19.9362661),
                new LatLng(48.5735958, 19.9609854),
                new LatLng(48.5808644, 20.0598623),
                new LatLng(48.6044804, 20.1093008),
                new LatLng(48.6135605, 20.2631094),
                new LatLng(48.5463290, 20.4059317),
                new LatLng(48.5754130, 20.4691030),
                new LatLng(48.6643790, 20.5240347),
                new LatLng(48.6516791, 20.5926992),
                new LatLng(48.6008479, 20.6476309),
                new LatLng(48.6081126, 20.8646109),
                new LatLng(48.6171921, 21.0211660),
                new LatLng(48.6897690, 20.9854605),
                new LatLng(48.6770756, 21.1694815),
                new LatLng(48.7151462, 21.2161734),
                new LatLng(48.7622415, 21.2628653),
                new LatLng(48.9610024, 21.2436392),
                new LatLng(49.0042636, 21.1804678),
                new LatLng(49.0024618, 21.0513784),
                new LatLng(49.0258800, 20.9991934),
                new LatLng(48.9970560, 20.9222891),
                new LatLng(49.0132716, 20.8481314),
                new LatLng(49.0006599, 20.4691030),
                new LatLng(49.0492873, 20.3070547),
                new LatLng(49.0636863, 20.1916983),
                new LatLng(49.0798802, 20.0626089),
                new LatLng(49.0546874, 19.8016836),
                new LatLng(49.0546874, 19.6890737),
                new LatLng(49.0870758, 19.6066763),
                new LatLng(49.0960688, 19.4254019),
                new LatLng(49.0678358, 19.3255596));
        options.strokeWidth(STROKE_WIDTH);
        options.strokeColor(shapeStyle.getStroke());
        options.fillColor(shapeStyle.getFill());
        Polygon polygon = mMap.addPolygon(options);
        polygons.add(polygon);
    }

    /**
     * Outlines the region colored by the "castellucio" entry: 62 listed points, 61 distinct.
     * Latitudes range from 42.3405541 to 43.3526421.
     */
    private void umbria(final String flyability) {

        ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);

        PolygonOptions options = new PolygonOptions();
        // The list traces the border point by point and repeats the first vertex, (43.0728979,
        // 12.6212349), as its last.
        options.addPoints(new LatLng(43.0728979, 12.6212349),
                new LatLng(43.0583502, 12.6184883),
                new LatLng(42.9961074, 12.6514473),
                new LatLng(42.9659673, 12.7256050),
                new LatLng(42.9277686, 12.7393379),
                new LatLng(42.8734454, 12.7585640),
                new LatLng(42.8009401, 12.7777901),
                new LatLng(42.7354781, 12.7557102),
                new LatLng(42.7303672, 12.6459541),
                new LatLng(42.6974514, 12.5431360),
                new LatLng(42.6038927, 12.5639084),
                new LatLng(42.5808222, 12.6913345),
                new LatLng(42.5313577, 12.7426524),
                new LatLng(42.4893114, 12.8616183),
                new LatLng(42.4458196, 12.8853474),
                new LatLng(42.3752758, 12.9820681),
                new LatLng(42.4166227, 13.0763044),
                new LatLng(42.3898773, 13.1382513),
                new LatLng(42.3405541, 13.2398107),
                new LatLng(42.3514374, 13.2780113),
                new LatLng(42.3667525, 13.3616741),
                new LatLng(42.3703173, 13.4334446),
                new LatLng(42.3875116, 13.4533694),
                new LatLng(42.3873480, 13.4958384),
                new LatLng(42.4153225, 13.5039281),
                new LatLng(42.4184614, 13.5447242),
                new LatLng(42.4791917, 13.6044034),
                new LatLng(42.4992495, 13.6112118),
                new LatLng(42.5290553, 13.6632954),
                new LatLng(42.5339243, 13.6932707),
                new LatLng(42.5819523, 13.7204349),
                new LatLng(42.6233570, 13.6980755),
                new LatLng(42.6607239, 13.6937752),
                new LatLng(42.6859660, 13.6621894),
                new LatLng(42.7485222, 13.6580696),
                new LatLng(42.7959019, 13.5948982),
                new LatLng(42.8110153, 13.5221138),
                new LatLng(42.8674065, 13.4699287),
                new LatLng(42.8734454, 13.4452095),
                new LatLng(42.9679771, 13.3628120),
                new LatLng(43.0443009, 13.2914009),
                new LatLng(43.1525980, 13.2199898),
                new LatLng(43.1385703, 13.1458321),
                new LatLng(43.1044896, 13.1348457),
                new LatLng(43.1245393, 13.0634346),
                new LatLng(43.1986663, 13.0551948),
                new LatLng(43.3146843, 12.9782905),
                new LatLng(43.3526421, 12.9975166),
                new LatLng(43.3346651, 12.9206123),
                new LatLng(43.3066902, 12.8382149),
                new LatLng(43.3026927, 12.7695503),
                new LatLng(43.1616100, 12.7985679),
                new LatLng(43.1416744, 12.7836216),
                new LatLng(43.1668932, 12.7510217),
                new LatLng(43.1582271, 12.7119621),
                new LatLng(43.1639242, 12.6997718),
                new LatLng(43.1482872, 12.6932614),
                new LatLng(43.1270451, 12.6706733),
                new LatLng(43.0981768, 12.6675780),
                new LatLng(43.0949637, 12.6507607),
                new LatLng(43.0819258, 12.6473274),
                new LatLng(43.0728979, 12.6212349));
        options.strokeWidth(STROKE_WIDTH);
        options.strokeColor(shapeStyle.getStroke());
        options.fillColor(shapeStyle.getFill());
        Polygon polygon = mMap.addPolygon(options);
        polygons.add(polygon);
    }

    /**
     * Outlines the region colored by the "letreh" entry. With 79 listed points and 78 distinct
     * vertices it is the most detailed outline in this class.
     */
    private void vosges(final String flyability) {

        ShapeStyle shapeStyle = FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(flyability);

        PolygonOptions options = new PolygonOptions();
        // Many consecutive vertices are only a few hundredths of a degree apart; each one becomes
        // a corner of the drawn outline, and the list closes back on (48.6796676, 7.1293427).
        options.addPoints(new LatLng(48.6796676, 7.1293427),
                new LatLng(48.5966347, 7.0211745),
                new LatLng(48.5843700, 6.9899537),
                new LatLng(48.5807359, 6.9528748),
                new LatLng(48.5475641, 6.9597413),
                new LatLng(48.5074028, 6.8986317),
                new LatLng(48.4904865, 6.9065385),
                new LatLng(48.4537861, 6.8514628),
                new LatLng(48.4071665, 6.8555323),
                new LatLng(48.4125393, 6.8033496),
                new LatLng(48.3878536, 6.7731343),
                new LatLng(48.3608858, 6.8012492),
                new LatLng(48.3711246, 6.8764152),
                new LatLng(48.3319856, 6.8947598),
                new LatLng(48.3110379, 6.8750796),
                new LatLng(48.3197746, 6.8539979),
                new LatLng(48.3142976, 6.8395741),
                new LatLng(48.3120157, 6.8278988),
                new LatLng(48.3053931, 6.8224064),
                new LatLng(48.2996802, 6.7867067),
                new LatLng(48.2878024, 6.7283013),
                new LatLng(48.2740874, 6.7176624),
                new LatLng(48.2473448, 6.7315751),
                new LatLng(48.2306598, 6.7324617),
                new LatLng(48.2226574, 6.7241355),
                new LatLng(48.2065314, 6.7192963),
                new LatLng(48.1865708, 6.6863353),
                new LatLng(48.1765848, 6.6784629),
                new LatLng(48.1631195, 6.6384857),
                new LatLng(48.1474475, 6.6202286),
                new LatLng(48.1244335, 6.5656068),
                new LatLng(48.0290090, 6.5134217),
                new LatLng(47.9168431, 6.4117982),
                new LatLng(47.8873751, 6.4042654),
                new LatLng(47.8486893, 6.4735963),
                new LatLng(47.8373860, 6.4721282),
                new LatLng(47.8311568, 6.5550950),
                new LatLng(47.8136462, 6.5541670),
                new LatLng(47.8025727, 6.5621399),
                new LatLng(47.7615271, 6.5714940),
                new LatLng(47.7509073, 6.5882661),
                new LatLng(47.6982903, 6.5948558),
                new LatLng(47.6992595, 6.6481077),
                new LatLng(47.7042579, 6.7187287),
                new LatLng(47.7231542, 6.7448996),
                new LatLng(47.7353546, 6.7882507),
                new LatLng(47.7432670, 6.8291944),
                new LatLng(47.7213310, 6.8648015),
                new LatLng(47.7204888, 6.9182900),
                new LatLng(47.7320432, 6.9766430),
                new LatLng(47.8154726, 7.1780556),
                new LatLng(47.8652755, 7.2124269),
                new LatLng(47.9161758, 7.2447339),
                new LatLng(47.9455496, 7.2827239),
                new LatLng(47.9650768, 7.3009213),
                new LatLng(47.9965795, 7.2937496),
                new LatLng(48.0409468, 7.3099305),
                new LatLng(48.1409313, 7.2934510),
                new LatLng(48.2612963, 7.3985078),
                new LatLng(48.2975527, 7.4015361),
                new LatLng(48.3207219, 7.4222910),
                new LatLng(48.3688207, 7.4258217),
                new LatLng(48.4015371, 7.4509453),
                new LatLng(48.4242289, 7.4506929),
                new LatLng(48.4296967, 7.4355867),
                new LatLng(48.4456113, 7.4235671),
                new LatLng(48.4626822, 7.4251053),
                new LatLng(48.4716779, 7.4093970),
                new LatLng(48.4907434, 7.3967319),
                new LatLng(48.5233420, 7.3787080),
                new LatLng(48.5249898, 7.2974791),
                new LatLng(48.5665079, 7.3520015),
                new LatLng(48.6404394, 7.3126399),
                new LatLng(48.6684513, 7.3190485),
                new LatLng(48.7245517, 7.3538757),
                new LatLng(48.7479592, 7.3493509),
                new LatLng(48.7694501, 7.3099701),
                new LatLng(48.7616608, 7.2172334),
                new LatLng(48.6796676, 7.1293427));
        options.strokeWidth(STROKE_WIDTH);
        options.strokeColor(shapeStyle.getStroke());
        options.fillColor(shapeStyle.getFill());
        Polygon polygon = mMap.addPolygon(options);
        polygons.add(polygon);
    }

    /**
     * Redraws every region from the current RegionStore values: each call replaces the previous
     * set rather than adding to it. The fourteen getColor calls each use a fixed key tied to one
     * region method. GoogleMap calls such as addPolygon and Polygon.remove run on whatever thread
     * calls this method, and the Maps SDK expects them on the main thread.
     */
    public void addRegionsToMap(RegionStore rs) {
        // Removal runs before any rs.getColor call. So if rs is null, or a region method throws,
        // the previous polygons are already gone and only the regions drawn before the failure
        // stay on the map. The list is emptied as well, so it holds only the last call's entries.
        removeRegionsFromMap();
        // Each rs.getColor argument is evaluated before its region method starts, so if getColor
        // throws, that region draws nothing and the regions after it are skipped as well. The call
        // order also fixes the order of entries in polygons.
        bavarianAlps(rs.getColor("koessen"));
        allgaeuAlps(rs.getColor("oberstdorf"));
        swissNorth(rs.getColor("fiesch"));
        savoyardAlps(rs.getColor("annecy"));
        provence(rs.getColor("standre"));
        umbria(rs.getColor("castellucio"));
        southAlps(rs.getColor("bassano"));
        dolomites(rs.getColor("bruneck"));
        slovenia(rs.getColor("tolmin"));
        vosges(rs.getColor("letreh"));
        catalonia(rs.getColor("organya"));
        // This is the only region call whose NullPointerException is absorbed inside the region
        // method; after a failure here the two remaining regions are still drawn.
        andalusia(rs.getColor("algodonales"));
        tatraFatra(rs.getColor("brezno"));
        // The last of the fourteen calls; when it returns normally, polygons holds exactly one
        // handle per region drawn in this pass.
        bayerwald(rs.getColor("bodenmais"));
    }
}
