/* Stand-in for Google Play services tasks (com.google.android.gms.tasks), which are not served here:
 * told when a Task completes. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
