// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package common;

import java.util.concurrent.CountDownLatch;

import sender.ReportSender;

public class ImportRunnable implements Runnable {
    private final CountDownLatch latch;

    public ImportRunnable(ReportSender sender, int kind, CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        latch.countDown();
    }
}
