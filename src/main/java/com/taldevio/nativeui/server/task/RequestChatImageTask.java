/*
 * Resolves a content Uri picked for a chat image to a file-system path off the main thread, then
 * reports the result through an HNCallback. doInBackground reads the DATA column of the first row
 * returned by the content resolver. onPostExecute runs on the main thread and turns a null or
 * empty path into an HNError failure. Start it with execute() after construction; an AsyncTask
 * instance can run only once.
 */
package com.taldevio.nativeui.server.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;

import java.lang.ref.WeakReference;

public class RequestChatImageTask extends AsyncTask<Void, Void, String> {
    private WeakReference<Context> context;
    private Uri imageUri;
    private HNCallback<String, HNError> callback;

    public RequestChatImageTask(Context context, Uri imageUri, HNCallback<String, HNError> callback) {
        // Only the application context is kept, and only weakly, so a screen is not held alive
        // while the query runs.
        this.context = new WeakReference<>(context.getApplicationContext());
        this.imageUri = imageUri;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String[] proj = {MediaStore.Audio.Media.DATA};
        Cursor cursor = context.get().getContentResolver().query(imageUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }

        // A cursor with no rows yields null, which onPostExecute reports as the "imagePath is
        // empty" failure.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        int columnIndex = cursor.getColumnIndex(proj[0]);
        // getColumnIndex returns -1 when the provider does not expose the column; that case also
        // ends as a null path.
        String imagePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
        cursor.close();
        return imagePath;
    }

    @Override
    protected void onPostExecute(String imagePath) {
        super.onPostExecute(imagePath);
        // With no callback the result is dropped silently.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            callback.onFail(new NoThrowError(-1, "imagePath is empty"));
            return;
        }
        callback.onSuccess(imagePath);
    }
}
