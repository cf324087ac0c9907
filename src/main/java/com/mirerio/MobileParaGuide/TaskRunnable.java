/*
 * Holds one deferred call on an AsyncFetchTask so it can be run later. run chooses the dispatch by
 * kind: 0 for the result, 1 for background work, 2 for progress and any other value for
 * cancellation. In each case it passes the stored argument unchanged.
 */
package com.mirerio.MobileParaGuide;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final AsyncFetchTask task;
    public final Object argument;

    public TaskRunnable(AsyncFetchTask asyncFetchTask, Object argument, int kind) {
        this.kind = kind;
        this.task = asyncFetchTask;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AsyncFetchTask.dispatchResult(task, argument);
                return;
            case 1:
                AsyncFetchTask.dispatchBackground(task, argument);
                return;
            case 2:
                AsyncFetchTask.dispatchProgress(task, argument);
                return;
            default:
                AsyncFetchTask.dispatchCancelled(task, argument);
                return;
        }
    }
}
