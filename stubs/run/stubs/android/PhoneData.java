/*
 * Stand-in for the phone's content providers (call log, contacts, messages, Gmail, media,
 * calendar, bookmarks): keeps in SQLite the rows a run inserts and answers the app's queries with
 * them. A URI's path names its table ("calls", "data/phones" -> data_phones); a number at the end
 * picks one row by _id. Contacts' phone lookups and photos are answered from those tables.
 */
package stubs.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;

public class PhoneData extends ContentProvider {
    private static final List<SQLiteDatabase> open = new ArrayList<SQLiteDatabase>();
    private SQLiteDatabase db;

    /** Registers a provider for each authority; those of an earlier run are closed. */
    public static void serve(String... authorities) {
        for (SQLiteDatabase old : open) old.close();
        open.clear();
        for (String authority : authorities) Robolectric.setupContentProvider(PhoneData.class, authority);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        open.add(db);
        return true;
    }

    private static boolean isNumber(String s) {
        return s.length() > 0 && TextUtils.isDigitsOnly(s);
    }

    private static String table(List<String> segments) {
        return TextUtils.join("_", segments).replaceAll("[^A-Za-z0-9_]", "_");
    }

    private Set<String> columns(String table) {
        Set<String> columns = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) columns.add(c.getString(1));
        c.close();
        return columns;
    }

    /** Adds the columns a table lacks, as a real provider has every column of its contract. */
    private void ensureColumns(String table, Iterable<String> names) {
        ensureColumns(table, names, null);
    }

    /** The same, typed as the values given for them, so that "= ?" compares numbers as numbers. */
    private void ensureColumns(String table, Iterable<String> names, ContentValues values) {
        Set<String> have = columns(table);
        for (String name : names) {
            if (name.matches("[A-Za-z_][A-Za-z0-9_]*") && !have.contains(name)) {
                Object value = (values == null) ? null : values.get(name);
                String type = (value instanceof Number) ? " NUMERIC" : (value instanceof byte[]) ? " BLOB" : "";
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + name + type);
                have.add(name);
            }
        }
    }

    private boolean exists(String table) {
        return !columns(table).isEmpty();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri.getPathSegments());
        if (!exists(table)) db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        ensureColumns(table, values.keySet(), values);
        long id = db.insert(table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> segments = new ArrayList<String>(uri.getPathSegments());
        if (!segments.isEmpty() && segments.get(0).equals("phone_lookup") && segments.size() == 2) {
            if (!exists("contacts") || !exists("data_phones")) return new MatrixCursor(projection);
            ensureColumns("contacts", java.util.Arrays.asList(projection));
            return db.rawQuery("SELECT " + TextUtils.join(",", qualified(projection))
                    + " FROM contacts JOIN data_phones ON data_phones.contact_id = contacts._id"
                    + " WHERE data_phones.data1 = ?", new String[] { segments.get(1) });
        }
        if (segments.size() == 3 && segments.get(0).equals("contacts") && segments.get(2).equals("photo")) {
            if (!exists("contacts")) return new MatrixCursor(projection);
            ensureColumns("contacts", java.util.Arrays.asList("photo"));
            return db.rawQuery("SELECT photo AS data15 FROM contacts WHERE _id = ?", new String[] { segments.get(1) });
        }
        String id = null;
        if (!segments.isEmpty() && isNumber(segments.get(segments.size() - 1))) id = segments.remove(segments.size() - 1);
        String table = table(segments);
        if (!exists(table)) return new MatrixCursor(projection == null ? new String[0] : projection);
        if (projection != null) ensureColumns(table, java.util.Arrays.asList(projection));
        if (id != null) {
            selection = "_id = " + id + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    private static String[] qualified(String[] projection) {
        String[] result = new String[projection.length];
        for (int i = 0; i < projection.length; i++) result[i] = "contacts." + projection[i];
        return result;
    }

    /** Files are rows with a "data" blob, e.g. album art, content://media/external/audio/albumart/3. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = query(uri, new String[] { "data" }, null, null, null);
        byte[] data = (c.moveToFirst()) ? c.getBlob(0) : null;
        c.close();
        if (data == null) throw new FileNotFoundException(uri.toString());
        try {
            File file = File.createTempFile("phonedata", null, getContext().getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<String> segments = new ArrayList<String>(uri.getPathSegments());
        String table = table(segments);
        if (!exists(table)) return 0;
        ensureColumns(table, values.keySet(), values);
        int count = db.update(table, values, selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // As in update, a trailing row number becomes part of the table name, so deleting one row
        // by its URI removes nothing here, unlike Android's providers.
        String table = table(uri.getPathSegments());
        if (!exists(table)) return 0;
        int count = db.delete(table, selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, unlike Android's own providers, which give the MIME type of the rows a
        // URI names.
        return null;
    }
}
