/*
 * Serves two unrelated callbacks from one class. As a marker listener, it forwards the click to
 * FlyableRegionListener.buildRegionDialog. As a transport schedule callback, it completes a
 * ResultSource. An exception becomes the source's error. Otherwise, when the flag is set, it
 * starts an ImportRunnable thread and waits up to two seconds on its latch, then sets the
 * SessionReport as the result.
 */
package com.mirerio.MobileParaGuide;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import common.ImportRunnable;
import crash.SessionReport;
import crash.Workers;
import sender.ReportSender;
import tasks.ResultSource;

/**
 * The two constructors fill the Object fields with different types. onMarkerClick needs the first
 * constructor and onSchedule needs the second, and the other pairing fails the casts with
 * ClassCastException.
 */
public final class RegionLoadCallback implements GoogleMap.OnMarkerClickListener, TransportScheduleCallback
{
    public final Object owner;
    public final boolean isRw;
    public final Object regionRepository;
    public final Object flyableRegionLayer;

    public RegionLoadCallback(FlyableRegionListener listener, boolean hasExtWeatherAbo, RegionRepository repo, RegionStore today) {

        owner = listener;
        isRw = hasExtWeatherAbo;
        regionRepository = repo;
        flyableRegionLayer = today;
    }
    @Override
    public final boolean onMarkerClick(Marker marker)
    {
        return ((FlyableRegionListener) owner).buildRegionDialog(isRw, (RegionRepository) regionRepository, (RegionStore) flyableRegionLayer, marker);
    }
    @Override
    public final void onSchedule(Exception exception)
    {
        ReportSender sender = (ReportSender) owner;
        ResultSource source = (ResultSource) regionRepository;
        SessionReport report = (SessionReport) flyableRegionLayer;
        if (exception != null) {
            source.setError(exception);
            return;
        }
        // When isRw is false, the report is set at once and no import thread is started.
        if (isRw) {
            // A count of one means a single countDown by the worker releases the wait below.
            CountDownLatch latch = new CountDownLatch(1);
            new Thread(new ImportRunnable(sender, 10, latch)).start();
            ExecutorService executor = Workers.EXECUTOR;
            // wait up to two seconds for the worker, restoring any interrupt afterwards
            boolean interrupted = false;
            try {
                // The deadline is fixed once. After an interrupt, the retry waits only for the
                // time left, not a fresh two seconds. A remainder at or below zero makes await
                // return at once.
                long remainingNanos = TimeUnit.SECONDS.toNanos(2L);
                long end = System.nanoTime() + remainingNanos;
                while (true) {
                    try {
                        // The boolean from await is ignored. The loop ends whether the latch
                        // opened or the time ran out, and the result is set either way.
                        latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException e) {
                        remainingNanos = end - System.nanoTime();
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    // The loop swallowed the interrupt to keep waiting. Setting it again lets code
                    // further up the stack still see it.
                    Thread.currentThread().interrupt();
                }
            }
        }
        source.setResult(report);
    }

    public RegionLoadCallback(ReportSender reportSender, ResultSource resultSource, boolean flag, SessionReport sessionReport) {

        owner = reportSender;
        regionRepository = resultSource;
        isRw = flag;
        flyableRegionLayer = sessionReport;
    }
}
