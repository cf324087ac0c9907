package com.mirerio.MobileParaGuide;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background task: a small replacement for android.os.AsyncTask that takes one
 * parameter instead of varargs. execute runs onPreExecute on the calling thread, then
 * doInBackground on a background thread; the result (onPostExecute), progress
 * (onProgressUpdate) and cancellation (onCancelled) are delivered on the main thread.
 * The steps travel as TaskRunnable objects, whose kind codes are 0 result, 1 background,
 * 2 progress and 3 cancelled.
 */
public abstract class AsyncFetchTask<Params, Progress, Result> {

    /** Tasks run one after another, like AsyncTask.execute. Daemon threads, so none keeps the process alive. */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AsyncFetchTask");
        thread.setDaemon(true);
        return thread;
    });

    private volatile boolean cancelled = false;

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params param);

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress progress) {
    }

    public void onCancelled(Result result) {
    }

    /**
     * Must be called on the main thread, since onPreExecute runs on the calling thread.
     */
    public final AsyncFetchTask<Params, Progress, Result> execute(Params param) {
        onPreExecute();
        BACKGROUND.execute(new TaskRunnable(this, param, 1));
        return this;
    }

    /**
     * May be called from any thread; onProgressUpdate runs later on the main thread.
     */
    public final void publishProgress(Progress progress) {
        if (!cancelled) {
            postToMain(new TaskRunnable(this, progress, 2));
        }
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @SuppressWarnings("unchecked")
    static void dispatchBackground(AsyncFetchTask task, Object param) {
        Object result = null;
        try {
            result = task.doInBackground(param);
        } catch (RuntimeException | Error e) {
            // As in AsyncTask: a failed background step ends as cancelled, and the error still
            // reaches the worker thread.
            task.cancelled = true;
            throw e;
        } finally {
            postToMain(new TaskRunnable(task, result, task.cancelled ? 3 : 0));
        }
    }

    @SuppressWarnings("unchecked")
    static void dispatchResult(AsyncFetchTask task, Object result) {
        task.onPostExecute(result);
    }

    @SuppressWarnings("unchecked")
    static void dispatchProgress(AsyncFetchTask task, Object progress) {
        task.onProgressUpdate(progress);
    }

    @SuppressWarnings("unchecked")
    static void dispatchCancelled(AsyncFetchTask task, Object result) {
        task.onCancelled(result);
    }
}
