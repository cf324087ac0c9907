package com.mirerio.MobileParaGuide;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;

/**
 * b encodes a report as UTF-8 bytes. onComplete discards a review task's result.
 */
public final class ReportSerializer implements OnCompleteListener<Void>, l4.d_2 {
    @Override
    public void onComplete(Task<Void> task) {
        ActivityFlightareas.ignoreReviewResult(task);
    }

    @Override
    public Object b(Object obj) {
        t8.r1_2 report = (t8.r1_2) obj;
        w8.a_2.b.getClass();
        r9.c_2 encoder = u8.a_2.a;
        StringWriter writer = new StringWriter();
        try {
            encoder.a(report, writer);
        } catch (IOException e) {
            // writing into a StringWriter does not fail
        }
        return writer.toString().getBytes(Charset.forName("UTF-8"));
    }
}
