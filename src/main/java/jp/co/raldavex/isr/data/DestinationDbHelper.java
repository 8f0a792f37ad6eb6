/*
 * Creates and opens the SQLite file behind DestinationProvider. The first time the file is
 * created, onCreate builds the destination table and inserts one row holding the default name,
 * latitude and longitude, so a fresh install starts with one destination stored. The provider
 * reference is kept only to reach a Context for the localized default name.
 */
package jp.co.raldavex.isr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//-------------------------------------------------------------------------
// Destinationデータベースヘルパー
//-------------------------------------------------------------------------
final class DestinationDbHelper extends SQLiteOpenHelper {
	/* Member variable */
	final DestinationProvider provider;

	/*
	 * public DestinationDbHelper 
	 */
    public DestinationDbHelper(DestinationProvider provider, Context context) {
		// Raising this version sends existing files to onUpgrade instead of onCreate, so the seed
		// row is only added to newly created files.
		super(context, "Location.db", null, 1);
		this.provider = provider;
	}

	/*
	 *	public void onCreate(SQLiteDatabase db)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table " + DefaultDestination.TABLE_NAME + " (";
		sql += DefaultDestination._ID + " integer primary key autoincrement not null,";
		sql += DefaultDestination.COLUMN_PLACE_NAME + " text not null,";
		sql += DefaultDestination.COLUMN_LATITUDE + " real,";
		sql += DefaultDestination.COLUMN_LONGITUDE + " real";
		sql += ")";
		db.execSQL(sql);
		
		// デフォルトロケーション反映
		ContentValues values = new ContentValues();
		values.put(DefaultDestination.COLUMN_PLACE_NAME, DefaultDestination.getDefaultName(provider.getContext()));
		values.put(DefaultDestination.COLUMN_LATITUDE, DefaultDestination.getDefaultLatitude());
		values.put(DefaultDestination.COLUMN_LONGITUDE, DefaultDestination.getDefaultLongitude());
		db.insert(DefaultDestination.TABLE_NAME, null, values);
	}

	/*
	 *  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}
}
