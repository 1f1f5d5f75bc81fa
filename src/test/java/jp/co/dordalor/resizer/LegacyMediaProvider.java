package jp.co.dordalor.resizer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The MediaStore images table as the app (target SDK 23) sees it: rows carry their file path in
 * _data. Robolectric's own media provider follows the newer rule that refuses _data, so the tests
 * register this one under the media authority.
 */
public class LegacyMediaProvider extends ContentProvider {
    private SQLiteDatabase db;
    /**
     * Cursors that query gave out on the main thread. They are kept after closing so openCursors
     * can count the ones left open.
     */
    private final List<Cursor> given = new ArrayList<>();

    /**
     * Registers under MediaStore.AUTHORITY, so the app's MediaStore calls reach this provider
     * instead of Robolectric's.
     */
    public static LegacyMediaProvider install() {
        return Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // An in-memory database, so each installed provider starts with an empty table.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, datetaken INTEGER, date_added INTEGER)");
        return true;
    }

    /** Adds a row for a file the test wrote, as the media scanner would. */
    public long add(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // Seconds plus the current row count, so rows added within the same second still get
        // increasing values. At 1000 s with two rows already present, the value is 1002.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000 + count());
        return ContentUris.parseId(insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
    }

    /**
     * When the last path segment is all digits, as in .../images/media/42, it selects that row and
     * replaces the caller's selection.
     */
    private static String byId(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        String last = segments.get(segments.size() - 1);
        return last.matches("\\d+") ? "_id = " + last : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String where = byId(uri, selection);
        // The reference comparison is deliberate. byId returns the caller's own String when it
        // keeps the selection, so args go with it. The id clause has no placeholders and is given
        // no args.
        Cursor cursor = db.query("images", projection, where, where == selection ? args : null, null, null, sortOrder);
        // Only the screens' own queries are kept; thumbnail loads query from their worker threads.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            given.add(cursor);
        }
        return cursor;
    }

    /** How many of the cursors this provider gave out on the main thread are still open. */
    public int openCursors() {
        return (int) given.stream().filter(c -> !c.isClosed()).count();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The given uri is ignored. Every row is answered under EXTERNAL_CONTENT_URI with its new
        // _id.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
    }

    /** The media scanner's call, which the platform makes for file URIs handed to the camera. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // arg is the file path. The row is added as add would add it, and its content URI is
        // returned in EXTRA_STREAM.
        out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, add(new File(arg))));
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // This goes through query, so a main-thread open is recorded in given. Try-with-resources
        // closes it, so openCursors does not rise.
        try (Cursor c = query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            // The file is opened read-only whatever mode asks for.
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    public int count() {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM images", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    public ContentValues row(int index) {
        // Rows are ordered by _id, so index 0 is the earliest insert.
        try (Cursor c = db.query("images", null, null, null, null, null, "_id")) {
            c.moveToPosition(index);
            ContentValues values = new ContentValues();
            android.database.DatabaseUtils.cursorRowToContentValues(c, values);
            return values;
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
