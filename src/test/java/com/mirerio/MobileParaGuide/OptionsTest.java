/*
 * Robolectric tests of the options screen (ActivityOptions) against the app's "settings"
 * preferences. They cover the hotspot spinner that reads and writes the "hotspots" position, and
 * the update button that starts an import off the main thread. The tests follow that import by
 * sleeping and draining the main looper until a stored value or the progress bar's visibility
 * changes. One test sends every HTTP request through a local HttpServer set as the default
 * ProxySelector, so the import only ever gets chosen answers. Another marks the active network as
 * disconnected to bring up the offline dialog.
 */
package com.mirerio.MobileParaGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The options screen: the hotspot setting and the area update from the data server. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * The Robolectric application context; the preferences are opened on it under "settings", so
     * assertions read whatever the screen stores there.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences settings = new AppPreferences(context, "settings");

    /**
     * Casts the found view to TextView, so an id of any other view type fails with
     * ClassCastException rather than a mismatch.
     */
    private static String text(ActivityOptions a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void hotspotSpinnerStoresItsPosition() {
        // Stored before the activity is built, so the spinner showing position 1 proves the screen
        // reads the setting when it is created.
        settings.edit().putInt("hotspots", 1).apply();
        ActivityOptions options = Robolectric.buildActivity(ActivityOptions.class).setup().get();
        Spinner spinner = options.findViewById(R.id.select_hotspots);
        assertEquals(1, spinner.getSelectedItemPosition());
        spinner.setSelection(0);
        // The spinner's selection callback is posted to the main looper, so it is drained before
        // the read; the -1 default makes a missing write fail.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, settings.getInt("hotspots", -1));
    }

    @Test
    public void updateImportsTheServersAreasWithTheirStartDirectionMaps() throws Exception {
        dataserver.DataServer.start();
        ActivityOptions options = Robolectric.buildActivity(ActivityOptions.class).setup().get();
        // State before the update: database version 1.0, no update yet, 6 areas, and area 1
        // holding two cached locations that the import is expected to clear.
        assertEquals("1.0", text(options, R.id.db_version));
        assertEquals("never", text(options, R.id.lastupdate));
        assertEquals("6", text(options, R.id.amount));
        assertEquals(2, new AreaDatabase(context).getAreaById(1).getLocations().size());

        options.findViewById(R.id.update).performClick();
        ProgressBar progress = options.findViewById(R.id.import_progress);
        // Polls at most 250 times at 20 ms, about 5 s, until 8 areas are stored; each round drains
        // the main looper so the posted progress and finishing steps run.
        for (int i = 0; i < 250 && settings.getInt("amount_flightareas", 0) != 8; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(8, progress.getMax());
        assertEquals(8, progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(options.findViewById(R.id.update).isEnabled());
        assertEquals("8", text(options, R.id.amount));
        // The label must equal the stored timestamp and have the form yyyy-MM-dd HH:mm, since the
        // time itself varies between runs.
        assertEquals(settings.getString("lastupdate", null), text(options, R.id.lastupdate));
        assertTrue(text(options, R.id.lastupdate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // finished once, though the import thread may run ahead of the progress updates
        assertEquals(1, ShadowToast.shownToastCount());
        // 8 processed against 6 present before the update gives 2 added.
        assertEquals("8 flight areas processed\n2 flight areas added", ShadowToast.getTextOfLatestToast());

        AreaDatabase db = new AreaDatabase(context);
        FlightArea brauneck = db.getAreaById(7);
        assertEquals("Brauneck", brauneck.getName());
        // a range across N and a single direction, in one list; a plain range; a list; one direction
        assertEquals("NW,NNW,N,NNO,NO,S", brauneck.getStartDirMap());
        assertEquals("S,SSW,SW", db.getAreaById(8).getStartDirMap());
        assertEquals("N,NO", db.getAreaById(1).getStartDirMap());
        assertEquals("O", db.getAreaById(6).getStartDirMap());
        // the cached sites were cleared
        assertTrue(db.getAreaById(1).getLocations().isEmpty());
    }

    @Test
    public void updateWithAnAnswerThatIsNoJsonArrayOrEmptyEndsAndOffersTheButtonAgain() throws Exception {
        // the server's proxy answers every request with a maintenance page, then with no areas
        AtomicReference<String> answer = new AtomicReference<>("<html><body>Maintenance</body></html>\n");
        // Port 0 lets the system pick a free port on the loopback address; the proxy's real
        // address is read back from getAddress.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            // Reads the shared answer on each request, so changing it between clicks changes what
            // the next import receives; the length comes from the UTF-8 bytes, not the character
            // count.
            byte[] body = answer.get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        proxy.start();
        ProxySelector system = ProxySelector.getDefault();
        // Every URI goes to the local proxy whatever host it names; failed connects are ignored,
        // so a broken proxy shows up only as a failed import.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, proxy.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        // The finally block puts back the earlier selector and stops the server so later tests in
        // the same JVM reach the network as before.
        try {
            ActivityOptions options = Robolectric.buildActivity(ActivityOptions.class).setup().get();
            ProgressBar progress = options.findViewById(R.id.import_progress);
            // Two rounds: the first click gets the maintenance page, the second gets "[]\n"; the
            // null is only stored after the last round, when no click follows.
            for (String next : new String[] {"[]\n", null}) {
                options.findViewById(R.id.update).performClick();
                // Waits up to about 5 s for the progress bar to leave VISIBLE, which marks the end
                // of the import.
                for (int i = 0; i < 250 && progress.getVisibility() == View.VISIBLE; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals(View.GONE, progress.getVisibility());
                assertTrue(options.findViewById(R.id.update).isEnabled());
                // Neither answer changes the area count from 6 or shows the completion toast.
                assertEquals("6", text(options, R.id.amount));
                assertEquals(0, ShadowToast.shownToastCount());
                answer.set(next);
            }
        } finally {
            ProxySelector.setDefault(system);
            proxy.stop(0);
        }
    }

    @Test
    public void updateOfflineShowsTheOfflineDialog() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network in the DISCONNECTED state but marked available, so the screen must judge
        // by the connection state rather than by availability.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ActivityOptions options = Robolectric.buildActivity(ActivityOptions.class).setup().get();
        options.findViewById(R.id.update).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No connection", shadowOf(dialog).getTitle().toString());
        assertEquals("You are offline. Please check your internet connection.", shadowOf(dialog).getMessage().toString());
        // The button stays enabled because no import was started.
        assertTrue(options.findViewById(R.id.update).isEnabled());
        // The positive button's dismissal goes through the main looper, hence the idle before
        // checking isShowing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
