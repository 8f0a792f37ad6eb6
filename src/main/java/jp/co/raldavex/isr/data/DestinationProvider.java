/*
 * Exposes the destination table through a ContentProvider. A UriMatcher splits URIs into the whole
 * table or one row chosen by a numeric id, and the single-row form becomes an _id condition before
 * reaching SQLite through the shared DestinationDbHelper. Writes call notifyChange, and query
 * attaches the request URI to its cursor so observers can reload. A URI outside both patterns
 * makes each operation throw IllegalArgumentException, and insert also rejects the single-row
 * form.
 */
package jp.co.raldavex.isr.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public final class DestinationProvider extends ContentProvider {
	private static final String TAG = DestinationProvider.class.getSimpleName();
	
	/* Constant for UriMatcher */
	private static final int DESTINATION = 1;
	private static final int DESTINATION_ID = 2;
	/**
	 * Created in onCreate; the database opens on the first getReadableDatabase or
	 * getWritableDatabase, which is when the table and seed row are created.
	 */
	private DestinationDbHelper dbHelper;

	/* UriMatcher */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI(DefaultDestination.AUTHORITY, DefaultDestination.TABLE_NAME, DESTINATION);
		// '#' matches only digits, so for DESTINATION_ID the last path segment pasted into SQL
		// below is a number, e.g. destination/3 yields _id=3.
		uriMatcher.addURI(DefaultDestination.AUTHORITY, DefaultDestination.TABLE_NAME + "/#", DESTINATION_ID);
	}

	/*
	 *  onCreate()
	 */
	@Override
	public boolean onCreate() {
		Log.d(TAG, "onCreate.");
		
		// DB Helperの初期化
		dbHelper = new DestinationDbHelper(this, getContext());
		return true;
	}

	/*
	 *  delete()
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Log.d(TAG, "delete. uri = " + uri.toString());
		
		int rows = 0;
		String extendedSelection = null;
		
		switch(uriMatcher.match(uri)) {
		case DESTINATION:
			extendedSelection = selection;
			break;
		case DESTINATION_ID:
			// The caller's selection is parenthesized so an OR inside it stays within the id: id 3
			// with "a=1 OR b=2" becomes _id=3 AND (a=1 OR b=2).
			if(TextUtils.isEmpty(selection))
				extendedSelection = DefaultDestination._ID + "=" + uri.getLastPathSegment();
			else
				extendedSelection = DefaultDestination._ID + "=" + uri.getLastPathSegment() + " AND (" + selection + ")";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI :" + uri);			
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();	
		rows = db.delete(DefaultDestination.TABLE_NAME, extendedSelection, selectionArgs);
		// Notifies even when no row matched.
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}

	@Override
	public String getType(Uri uri) {
		Log.d(TAG, "getType. uri = " + uri.toString());
		
		switch(uriMatcher.match(uri)) {
		case DESTINATION:
			return DefaultDestination.CONTENT_TYPE;
		case DESTINATION_ID:
			return DefaultDestination.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI :" + uri);			
		}
	}

	/*
	 *  insert()
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri destinationUri = null;
		Log.d(TAG, "insert. uri = " + uri.toString());
		
		if(DESTINATION != uriMatcher.match(uri)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = db.insert(DefaultDestination.TABLE_NAME, null, values);
		// SQLiteDatabase.insert returns -1 on failure, so a non-positive id throws and a row URI
		// is returned only on success.
		if(id > 0L) {
			destinationUri = ContentUris.withAppendedId(DefaultDestination.DESTINATION_URI, id);
			getContext().getContentResolver().notifyChange(destinationUri, null);
		} else {
			throw new SQLiteException("Fialed to insert row into " + uri);
		}
		return destinationUri;
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		Log.d(TAG, "query. uri = " + uri.toString());

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(DefaultDestination.TABLE_NAME);
		
		switch(uriMatcher.match(uri)) {
		case DESTINATION:
			break;
		case DESTINATION_ID:
			// Here the id goes through appendWhere, which the builder ANDs with the caller's
			// selection.
			qb.appendWhere(DefaultDestination._ID + "=" + uri.getLastPathSegment());
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		if(TextUtils.isEmpty(sortOrder)) {
			// Without a caller order, rows come back by _id, i.e. in insertion order.
			sortOrder = DefaultDestination._ID + " ASC";
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = qb.query(db, columns, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the requested URI so the notifyChange calls in the write methods
		// reach it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Log.d(TAG, "update. uri = " + uri.toString());

		int rows = 0;
		String extendedSelection = null;
		
		switch(uriMatcher.match(uri)) {
		case DESTINATION:
			extendedSelection = selection;
			break;
		case DESTINATION_ID:
			if(TextUtils.isEmpty(selection))
				extendedSelection = DefaultDestination._ID + "=" + uri.getLastPathSegment();
			else
				extendedSelection = DefaultDestination._ID + "=" + uri.getLastPathSegment() + " AND (" + selection + ")";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		rows = db.update(DefaultDestination.TABLE_NAME, values, extendedSelection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}
}
