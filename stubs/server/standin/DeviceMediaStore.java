// Stand-in for the device's media store (authority "media"), which Robolectric lacks: the image
// files of one folder as MediaStore.Images rows (_id, _data), in the order asked, one row for a row's
// uri, opened as files for thumbnails. An insert adds a row whose file (in that folder, named by
// DISPLAY_NAME) the resolver then opens for writing; update and delete act on the rows that the uri or
// a "_data=?" selection names, and a deleted row's file goes with it.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;

public class DeviceMediaStore extends ContentProvider {
    private File folder;
    /** Row i has _id i + 1; a deleted row stays as null, so ids are never reused. */
    private final List<File> rows = new ArrayList<>();

    /** Registers a media store that lists the files of folder and saves new images there. */
    public static void install(File folder) {
        DeviceMediaStore store = Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        store.folder = folder;
        File[] files = folder.listFiles();
        Arrays.sort(files);
        store.rows.addAll(Arrays.asList(files));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Integer> ids = ids(uri, selection, selectionArgs);
        // Only this exact order is honoured: any other sortOrder, null included, keeps ascending
        // _id order, where the real media store applies any SQL ORDER BY.
        if ((MediaStore.Images.Media._ID + " DESC").equals(sortOrder)) {
            Collections.reverse(ids);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int id : ids) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(MediaStore.Images.Media._ID, id);
            row.add(MediaStore.Images.Media.DATA, rows.get(id - 1).getAbsolutePath());
        }
        return cursor;
    }

    /** Ids, ascending, of the live rows that the uri (the table's, or one row's) and selection name. */
    private List<Integer> ids(Uri uri, String selection, String[] selectionArgs) {
        long only = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            File file = rows.get(i);
            // The app's only selection is MediaStore.Images.Media.DATA + "=?".
            if (file != null && (only == -1 || only == i + 1)
                    && (selection == null || file.getAbsolutePath().equals(selectionArgs[0]))) {
                ids.add(i + 1);
            }
        }
        return ids;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(rows.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new File(folder, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg"));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Integer> ids = ids(uri, selection, selectionArgs);
        for (int id : ids) {
            rows.set(id - 1, null).delete();
        }
        return ids.size();
    }

    /** Nothing beyond _id and _data is kept, so an update (insertImage's IS_PENDING 0) only counts its rows. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return ids(uri, selection, selectionArgs).size();
    }
}
