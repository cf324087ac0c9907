// Stand-in for Google Maps SDK's GoogleMap (play-services-maps): Google Play services and a map
// renderer are not available here. It keeps the camera (target, zoom), map type, padding, markers,
// circles, polygons, one shown info window and the listeners; moveCamera/animateCamera apply at
// once and then fire camera-idle (posted to the main thread, like the SDK does after a move); the
// projection answers the visible bounds for the current camera and view size in Web Mercator
// (256 px tiles * 2^zoom); the map View of SupportMapFragment draws everything plainly and turns
// touches into taps, pans and pinch zooms. tap(LatLng) and tap(Marker) are this stand-in's own
// public entry points for a tap (the view's touch handling uses them, and tests may too).
package com.google.android.gms.maps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;

    /** View size used while the map View is not laid out yet (a phone screen). */
    static final int DEFAULT_WIDTH_PX = 1080;
    static final int DEFAULT_HEIGHT_PX = 1920;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    static final double TILE_SIZE_PX = 256.0;
    private static final double MAX_LATITUDE = 85.05112878;
    private static final double EARTH_CIRCUMFERENCE_M = 40075016.686;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final float density;
    private View view;

    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private int mapType = 1; // normal
    private boolean myLocationEnabled;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    private final List<Marker> markers = new ArrayList<>();
    private final Map<Marker, BitmapDescriptor> markerIcons = new HashMap<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private Marker infoWindowMarker;
    private View infoWindowView;

    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapClickListener mapClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean cameraIdlePending;

    GoogleMap(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    // ------------------------------------------------------------------ listener types

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    // ------------------------------------------------------------------ SDK API

    public final void clear() {
        infoWindowMarker = null;
        infoWindowView = null;
        markers.clear();
        markerIcons.clear();
        circles.clear();
        polygons.clear();
        invalidate();
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        markerIcons.put(marker, options.getIcon());
        invalidate();
        return marker;
    }

    public final Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        invalidate();
        return circle;
    }

    public final Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        invalidate();
        return polygon;
    }

    public final void moveCamera(CameraUpdate update) {
        setCamera(update.change.apply(this));
        cameraMoved();
    }

    /** The stand-in has no animation frames: the new camera applies at once, like moveCamera. */
    public final void animateCamera(CameraUpdate update) {
        setCamera(update.change.apply(this));
        cameraMoved();
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        return new Projection(visibleRegion());
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMapType(int type) {
        mapType = type;
        invalidate();
    }

    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        invalidate();
    }

    /** The callback runs once, when the map has drawn (posted to the main thread). */
    public final void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (callback != null) {
            mainHandler.post(() -> {
                if (mapLoadedCallback == callback) {
                    mapLoadedCallback = null;
                    callback.onMapLoaded();
                }
            });
        }
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // ------------------------------------------------------------------ taps (stand-in API)

    /**
     * A tap on the map at this point, as the map View's touch handling reports it: on the shown
     * info window (or its marker) it is an info-window click; on a visible marker it is a marker
     * tap (see tap(Marker)); elsewhere it closes the info window and goes to the map-click listener.
     */
    public final void tap(LatLng point) {
        PointF p = toScreen(point);
        if (infoWindowMarker != null) {
            RectF window = infoWindowRect(infoWindowMarker);
            if ((window != null && window.contains(p.x, p.y)) || markerHitRect(infoWindowMarker).contains(p.x, p.y)) {
                clickInfoWindow(infoWindowMarker);
                return;
            }
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible() && markerHitRect(marker).contains(p.x, p.y)) {
                tap(marker);
                return;
            }
        }
        if (infoWindowMarker != null) {
            setInfoWindowShown(infoWindowMarker, false);
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /**
     * A tap on this marker. If its info window shows, this is an info-window click. Otherwise the
     * marker-click listener gets it; when there is none or it returns false, the map does what the
     * SDK does by default: centre the marker and show its info window. Returns false (and does
     * nothing) for a marker that is not on this map or not visible.
     */
    public final boolean tap(Marker marker) {
        if (!markers.contains(marker) || !marker.isVisible()) {
            return false;
        }
        if (marker == infoWindowMarker) {
            clickInfoWindow(marker);
            return true;
        }
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            setCamera(CameraPosition.fromLatLngZoom(marker.getPosition(), camera.zoom));
            cameraMoved();
            marker.showInfoWindow();
        }
        return true;
    }

    private void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    // ------------------------------------------------------------------ plumbing for the model
    // classes (Marker, Circle, Polygon live in another package); not SDK API.

    public final void onMapObjectChanged(Object object) {
        if (object == infoWindowMarker && !infoWindowMarker.isVisible()) {
            infoWindowMarker = null;
            infoWindowView = null;
        }
        invalidate();
    }

    public final void onMapObjectRemoved(Object object) {
        if (object == infoWindowMarker) {
            infoWindowMarker = null;
            infoWindowView = null;
        }
        if (object instanceof Marker) {
            markers.remove(object);
            markerIcons.remove(object);
        } else if (object instanceof Circle) {
            circles.remove(object);
        } else if (object instanceof Polygon) {
            polygons.remove(object);
        }
        invalidate();
    }

    /**
     * Shows or hides a marker's info window; one shows at a time. Its view comes from the info
     * window adapter (getInfoWindow, else getInfoContents) when the window opens; without a view
     * from the adapter the window shows title and snippet, and a marker without a title shows none.
     */
    public final void setInfoWindowShown(Marker marker, boolean shown) {
        if (!shown) {
            if (marker == infoWindowMarker) {
                infoWindowMarker = null;
                infoWindowView = null;
                invalidate();
            }
            return;
        }
        if (!markers.contains(marker)) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null && marker.getTitle() != null) {
            window = defaultInfoWindow(marker);
        }
        infoWindowMarker = window != null ? marker : null;
        infoWindowView = window;
        invalidate();
    }

    public final boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoWindowMarker;
    }

    private View defaultInfoWindow(Marker marker) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int pad = dp(8);
        box.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(marker.getTitle());
        title.setTextColor(Color.BLACK);
        box.addView(title);
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(context);
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            box.addView(snippet);
        }
        return box;
    }

    // ------------------------------------------------------------------ view, size, camera math

    void setView(View view) {
        this.view = view;
        invalidate();
    }

    /** The map View's width, or a phone-sized default while it is not laid out. */
    int width() {
        return view != null && view.getWidth() > 0 ? view.getWidth() : DEFAULT_WIDTH_PX;
    }

    int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : DEFAULT_HEIGHT_PX;
    }

    private void invalidate() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        LatLng target = position.target;
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, target.latitude));
        camera = CameraPosition.fromLatLngZoom(new LatLng(lat, target.longitude), zoom);
    }

    private void cameraMoved() {
        invalidate();
        if (!cameraIdlePending) {
            cameraIdlePending = true;
            mainHandler.post(() -> {
                cameraIdlePending = false;
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            });
        }
    }

    static double worldSize(double zoom) {
        return TILE_SIZE_PX * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    static double worldY(double latitude, double worldSize) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    static double longitudeOf(double x, double worldSize) {
        return x / worldSize * 360.0 - 180.0;
    }

    static double latitudeOf(double y, double worldSize) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
    }

    /** Where the camera target sits on screen: the middle of the view inside the padding. */
    private double centerX() {
        return paddingLeft + (width() - paddingLeft - paddingRight) / 2.0;
    }

    private double centerY() {
        return paddingTop + (height() - paddingTop - paddingBottom) / 2.0;
    }

    PointF toScreen(LatLng point) {
        double world = worldSize(camera.zoom);
        double dx = worldX(point.longitude, world) - worldX(camera.target.longitude, world);
        dx = ((dx + world / 2) % world + world) % world - world / 2;
        double dy = worldY(point.latitude, world) - worldY(camera.target.latitude, world);
        return new PointF((float) (centerX() + dx), (float) (centerY() + dy));
    }

    LatLng fromScreen(float x, float y) {
        double world = worldSize(camera.zoom);
        double wx = worldX(camera.target.longitude, world) + (x - centerX());
        double wy = worldY(camera.target.latitude, world) + (y - centerY());
        wy = Math.max(0, Math.min(world, wy));
        return new LatLng(latitudeOf(wy, world), longitudeOf(wx, world));
    }

    private VisibleRegion visibleRegion() {
        double world = worldSize(camera.zoom);
        double tx = worldX(camera.target.longitude, world);
        double ty = worldY(camera.target.latitude, world);
        double left = tx - centerX();
        double right = tx + (width() - centerX());
        double top = Math.max(0, ty - centerY());
        double bottom = Math.min(world, ty + (height() - centerY()));
        double north = latitudeOf(top, world);
        double south = latitudeOf(bottom, world);
        double west;
        double east;
        if (right - left >= world) {
            west = -180.0;
            east = 179.999999;
        } else {
            west = longitudeOf(left, world);
            east = longitudeOf(right, world);
        }
        LatLng nearLeft = new LatLng(south, west);
        LatLng nearRight = new LatLng(south, east);
        LatLng farLeft = new LatLng(north, west);
        LatLng farRight = new LatLng(north, east);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    /** The camera that centres these bounds at the largest zoom that fits them inside the padding. */
    CameraPosition cameraForBounds(LatLngBounds bounds, int padding) {
        double world = TILE_SIZE_PX;
        double x1 = worldX(bounds.southwest.longitude, world);
        double x2 = worldX(bounds.northeast.longitude, world);
        double dx = x2 - x1;
        if (dx < 0) {
            dx += world;
        }
        double yTop = worldY(bounds.northeast.latitude, world);
        double yBottom = worldY(bounds.southwest.latitude, world);
        double dy = yBottom - yTop;
        double availableWidth = Math.max(1, width() - paddingLeft - paddingRight - 2.0 * padding);
        double availableHeight = Math.max(1, height() - paddingTop - paddingBottom - 2.0 * padding);
        double zoomX = dx > 0 ? Math.log(availableWidth / dx) / Math.log(2) : MAX_ZOOM;
        double zoomY = dy > 0 ? Math.log(availableHeight / dy) / Math.log(2) : MAX_ZOOM;
        double centerX = (x1 + dx / 2) % world;
        double centerY = (yTop + yBottom) / 2;
        LatLng center = new LatLng(latitudeOf(centerY, world), longitudeOf(centerX, world));
        return CameraPosition.fromLatLngZoom(center, (float) Math.min(zoomX, zoomY));
    }

    /** A pan by the view's touch handling: the map follows the finger; camera-idle comes at the end. */
    void panBy(float dxPx, float dyPx) {
        double world = worldSize(camera.zoom);
        double wx = worldX(camera.target.longitude, world) + dxPx;
        double wy = Math.max(0, Math.min(world, worldY(camera.target.latitude, world) + dyPx));
        setCamera(CameraPosition.fromLatLngZoom(new LatLng(latitudeOf(wy, world), longitudeOf(wx, world)), camera.zoom));
        invalidate();
    }

    /** A pinch by the view's touch handling; camera-idle comes at the end of the gesture. */
    void zoomBy(float amount) {
        setCamera(CameraPosition.fromLatLngZoom(camera.target, camera.zoom + amount));
        invalidate();
    }

    void gestureEnded() {
        cameraMoved();
    }

    // ------------------------------------------------------------------ drawing

    private int dp(float value) {
        return Math.round(value * density);
    }

    private float markerRadius() {
        return dp(9);
    }

    /** The area a tap must hit to reach this marker: around its dot, which sits just above the point. */
    private RectF markerHitRect(Marker marker) {
        PointF p = toScreen(marker.getPosition());
        float r = markerRadius();
        return new RectF(p.x - 2 * r, p.y - 3 * r, p.x + 2 * r, p.y + r);
    }

    /** The shown info window's place on screen, above its marker (null when it cannot be measured). */
    private RectF infoWindowRect(Marker marker) {
        if (infoWindowView == null) {
            return null;
        }
        View window = infoWindowView;
        window.measure(View.MeasureSpec.makeMeasureSpec(width(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height(), View.MeasureSpec.AT_MOST));
        int w = window.getMeasuredWidth();
        int h = window.getMeasuredHeight();
        window.layout(0, 0, w, h);
        PointF p = toScreen(marker.getPosition());
        float bottom = p.y - 2 * markerRadius() - dp(4);
        return new RectF(p.x - w / 2f, bottom - h, p.x + w / 2f, bottom);
    }

    private int backgroundColor() {
        switch (mapType) {
            case MAP_TYPE_SATELLITE:
                return 0xff2f4a3a;
            case MAP_TYPE_TERRAIN:
                return 0xffdfe8cc;
            case 4: // hybrid
                return 0xff34495e;
            case 0: // none
                return Color.WHITE;
            default:
                return 0xfff2efe9;
        }
    }

    private static final int[] MARKER_COLOURS = {
            0xffe53935, 0xff1e88e5, 0xff43a047, 0xfffb8c00, 0xff8e24aa, 0xff00897b, 0xfff4511e, 0xff3949ab
    };

    /** Draws the map plainly: background by map type, tile grid, polygons, circles, markers, info window. */
    void draw(Canvas canvas) {
        canvas.drawColor(backgroundColor());
        int w = width();
        int h = height();
        double world = worldSize(camera.zoom);

        Paint grid = new Paint();
        grid.setColor(mapType == MAP_TYPE_SATELLITE || mapType == 4 ? 0x30ffffff : 0x20000000);
        grid.setStrokeWidth(1f);
        double left = worldX(camera.target.longitude, world) - centerX();
        double top = worldY(camera.target.latitude, world) - centerY();
        for (double x = -(((left % TILE_SIZE_PX) + TILE_SIZE_PX) % TILE_SIZE_PX); x < w; x += TILE_SIZE_PX) {
            canvas.drawLine((float) x, 0, (float) x, h, grid);
        }
        for (double y = -(((top % TILE_SIZE_PX) + TILE_SIZE_PX) % TILE_SIZE_PX); y < h; y += TILE_SIZE_PX) {
            canvas.drawLine(0, (float) y, w, (float) y, grid);
        }

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);

        for (Polygon polygon : polygons) {
            List<LatLng> points = polygon.getPoints();
            if (points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            path.close();
            fill.setColor(polygon.getFillColor());
            canvas.drawPath(path, fill);
            stroke.setColor(polygon.getStrokeColor());
            stroke.setStrokeWidth(polygon.getStrokeWidth());
            canvas.drawPath(path, stroke);
        }

        for (Circle circle : circles) {
            PointF p = toScreen(circle.getCenter());
            double metresPerPixel = EARTH_CIRCUMFERENCE_M * Math.cos(Math.toRadians(circle.getCenter().latitude)) / world;
            float radius = (float) (circle.getRadius() / metresPerPixel);
            fill.setColor(circle.getFillColor());
            canvas.drawCircle(p.x, p.y, radius, fill);
            stroke.setColor(circle.getStrokeColor());
            stroke.setStrokeWidth(circle.getStrokeWidth());
            canvas.drawCircle(p.x, p.y, radius, stroke);
        }

        float r = markerRadius();
        for (Marker marker : markers) {
            if (!marker.isVisible()) {
                continue;
            }
            PointF p = toScreen(marker.getPosition());
            BitmapDescriptor icon = markerIcons.get(marker);
            fill.setColor(icon == null ? MARKER_COLOURS[0]
                    : MARKER_COLOURS[Math.floorMod(icon.hashCode(), MARKER_COLOURS.length)]);
            canvas.drawCircle(p.x, p.y - r, r, fill);
            stroke.setColor(Color.WHITE);
            stroke.setStrokeWidth(dp(2));
            canvas.drawCircle(p.x, p.y - r, r, stroke);
        }

        if (infoWindowMarker != null) {
            RectF window = infoWindowRect(infoWindowMarker);
            if (window != null) {
                canvas.save();
                canvas.translate(window.left, window.top);
                infoWindowView.draw(canvas);
                canvas.restore();
            }
        }
    }
}
