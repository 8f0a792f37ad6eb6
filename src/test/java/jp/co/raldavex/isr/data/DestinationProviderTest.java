/*
 * Exercises the destination content provider through the application's resolver. A fresh database
 * starts with one default row, and inserts return item uris numbered after it. Item uris combine
 * their id with any selection, and uris that match no pattern are rejected.
 */
package jp.co.raldavex.isr.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import jp.co.raldavex.isr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The destination store, through the ContentResolver as the app reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class DestinationProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * The default row's item uri, id 1.
     */
    private final Uri first = Uri.withAppendedPath(DefaultDestination.DESTINATION_URI, "1");

    private static ContentValues place(String name) {
        ContentValues values = new ContentValues();
        // Column names are written as plain strings, as the provider stores them.
        values.put("place_name", name);
        values.put("latitude", 34.7);
        values.put("longitude", 135.5);
        return values;
    }

    private String name(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // Assumes the uri has a row; the result of moveToFirst is not checked.
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex("place_name"));
    }

    @Test
    public void freshDatabaseHoldsTheDefaultDestination() {
        Cursor cursor = resolver.query(DefaultDestination.DESTINATION_URI, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.init_place_name),
                cursor.getString(cursor.getColumnIndex("place_name")));
        assertEquals(35.68, cursor.getDouble(cursor.getColumnIndex("latitude")), 0);
        assertEquals(139.75, cursor.getDouble(cursor.getColumnIndex("longitude")), 0);
    }

    @Test
    public void insertQueryUpdateAndDeleteByIdAndSelection() {
        // The default row holds id 1, so this insert gets id 2 and the table grows to two rows.
        Uri uri = resolver.insert(DefaultDestination.DESTINATION_URI, place("Osaka"));
        assertEquals(Uri.withAppendedPath(DefaultDestination.DESTINATION_URI, "2"), uri);
        assertEquals("Osaka", name(uri));
        assertEquals(2, resolver.query(DefaultDestination.DESTINATION_URI, null, null, null, null).getCount());

        // The id is ANDed with the selection: a selection that the row fails changes nothing.
        assertEquals(0, resolver.update(uri, place("Kobe"), "place_name = ?", new String[] {"Nara"}));
        // One changed row and an unchanged default row show that the selection is grouped before
        // it meets the id: read as id = 2 AND place_name = ? OR 1, it would have matched both rows
        // and returned 2.
        assertEquals(1, resolver.update(uri, place("Kobe"), "place_name = ? OR 1", new String[] {"Osaka"}));
        assertEquals("Kobe", name(uri));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.init_place_name), name(first));

        // The row is now named Kobe, so a selection on Osaka deletes nothing; a null selection
        // then deletes by id alone.
        assertEquals(0, resolver.delete(uri, "place_name = ?", new String[] {"Osaka"}));
        assertEquals(1, resolver.delete(uri, null, null));
        assertEquals(0, resolver.query(uri, null, null, null, null).getCount());
        // Deleting the item leaves the default row.
        assertEquals(1, resolver.query(DefaultDestination.DESTINATION_URI, null, null, null, null).getCount());
    }

    @Test
    public void typesAndUnknownUris() {
        // The table uri reports the directory type, and an item uri reports the single-row type.
        assertEquals(DefaultDestination.CONTENT_TYPE, resolver.getType(DefaultDestination.DESTINATION_URI));
        assertEquals(DefaultDestination.CONTENT_ITEM_TYPE, resolver.getType(first));

        // A path under the authority that the provider does not serve.
        Uri unknown = Uri.withAppendedPath(DestinationContract.CONTENT_URI, "place");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        // Inserting into an item uri is rejected in the same way as an unknown path.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(first, place("Osaka")));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, place("Osaka"), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
    }
}
