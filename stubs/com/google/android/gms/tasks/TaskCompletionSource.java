/* Stand-in for Google Play services tasks (com.google.android.gms.tasks), which are not served here:
 * makes a Task and completes it. */
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {

    private final Task<TResult> mTask = new Task<>();

    public Task<TResult> getTask() {
        return mTask;
    }

    public void setResult(TResult result) {
        mTask.setResult(result);
    }
}
