/* Stand-in for the device's media store (Android's MediaProvider, the system app behind the "media" authority of
 * android.provider.MediaStore): Robolectric has no media provider, so the photos and videos a device holds are
 * missing. This keeps them in SQLite, one table per kind of the content uri (content://media/external/images/media,
 * content://media/external/video/media, ...); rows are inserted with the MediaStore columns a device fills in
 * (_data, date_added, _size, duration, ...), and queries run with their projection, selection and order as on a device.
 * A test registers it: Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY). */
package standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase mDatabase;

    @Override
    public boolean onCreate() {
        mDatabase = SQLiteDatabase.create(null);
        return true;
    }

    /** content://media/external/images/media[/id] → images_media */
    private String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String table = segments.size() > 2 ? segments.get(1) + "_" + segments.get(2) : "files";
        mDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "_data TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, "
                + "date_modified INTEGER, datetaken INTEGER, duration INTEGER, width INTEGER, height INTEGER, "
                + "bucket_display_name TEXT)");
        return table;
    }

    private static String withId(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        if (segments.size() < 4 || !last.matches("\\d+")) {
            return selection;
        }
        return "_id=" + last + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDatabase.query(table(uri), projection, withId(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("date_added")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = mDatabase.insert(table(uri), null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDatabase.update(table(uri), values, withId(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDatabase.delete(table(uri), withId(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives null for every uri, while the device's media store returns a MIME type,
        // such as vnd.android.cursor.dir/image for the images collection.
        return null;
    }
}
