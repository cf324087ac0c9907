/*
 * Implements two unrelated callbacks. As a Task listener it forwards the finished task to
 * ActivityFlightareas.ignoreReviewResult. As a Transformer it serializes through the shared
 * ReportJsonParser.ENCODER into a string before converting it to bytes.
 */
package com.mirerio.MobileParaGuide;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.encoders.DataEncoder;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;

import crash.CrashReport;
import reports.ReportJsonParser;

/**
 * apply encodes a report as UTF-8 bytes. onComplete discards a review task's result.
 */
public final class ReportSerializer implements OnCompleteListener<Void>, Transformer {
    @Override
    public void onComplete(Task<Void> task) {
        ActivityFlightareas.ignoreReviewResult(task);
    }

    @Override
    public Object apply(Object obj) {
        // The input must be a CrashReport, or the cast throws ClassCastException.
        CrashReport report = (CrashReport) obj;
        DataEncoder encoder = ReportJsonParser.ENCODER;
        StringWriter writer = new StringWriter();
        try {
            encoder.encode(report, writer);
        } catch (IOException e) {
            // writing into a StringWriter does not fail
        }
        // If encoding throws, whatever was written before the failure is still returned.
        return writer.toString().getBytes(Charset.forName("UTF-8"));
    }
}
