// Stand-in for Google Maps SDK's SupportMapFragment (play-services-maps): Google Play services and a
// map renderer are not available here. An androidx Fragment whose view is a plain map View: it
// draws the fragment's GoogleMap and turns a tap into GoogleMap.tap(LatLng), a drag into a pan and
// a pinch into a zoom (each gesture ends with camera-idle). getMapAsync calls onMapReady on the main
// thread once the map's view exists (posted, as the SDK calls it later, never inside getMapAsync).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(inflater.getContext());
        }
        MapCanvas view = new MapCanvas(inflater.getContext(), map);
        map.setView(view);
        for (OnMapReadyCallback callback : pendingCallbacks) {
            deliver(callback);
        }
        pendingCallbacks.clear();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (map != null) {
            map.setView(null);
        }
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync must be called on the main thread.");
        }
        if (callback == null) {
            throw new NullPointerException("callback must not be null.");
        }
        if (map != null && getView() != null) {
            deliver(callback);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        final GoogleMap readyMap = map;
        mainHandler.post(() -> callback.onMapReady(readyMap));
    }

    /** The plain map View: draws the map and hands touches to it. */
    static final class MapCanvas extends View {
        private final GoogleMap map;
        private final ScaleGestureDetector scaleDetector;
        private final int touchSlop;
        private float downX, downY, lastX, lastY;
        private boolean moved;

        MapCanvas(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Unlike the SDK, which also zooms on a double tap, this stub zooms only on a
                    // pinch, by log2 of the scale factor: spreading the fingers to twice their
                    // span zooms in one level.
                    MapCanvas.this.map.zoomBy((float) (Math.log(detector.getScaleFactor()) / Math.log(2)));
                    moved = true;
                    return true;
                }
            });
            setContentDescription("Google Map");
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            map.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = x;
                    downY = lastY = y;
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                            moved = true;
                        }
                        if (moved) {
                            map.panBy(lastX - x, lastY - y);
                        }
                    }
                    lastX = x;
                    lastY = y;
                    return true;
                case MotionEvent.ACTION_UP:
                    if (moved) {
                        map.gestureEnded();
                    } else {
                        performClick();
                        map.tap(map.fromScreen(x, y));
                    }
                    return true;
                case MotionEvent.ACTION_POINTER_UP: {
                    // carry on panning from the finger that stays down
                    int stays = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(stays);
                    lastY = event.getY(stays);
                    return true;
                }
                case MotionEvent.ACTION_CANCEL:
                    if (moved) {
                        map.gestureEnded();
                    }
                    return true;
                default:
                    return true;
            }
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
