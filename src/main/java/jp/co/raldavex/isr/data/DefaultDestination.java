/*
 * Defines the provider authority, table and column names, content URIs and MIME types for
 * destination rows, plus the fixed latitude, longitude and resource-based name used to seed the
 * first row. Implementing BaseColumns supplies the _ID column name used as the primary key.
 */
package jp.co.raldavex.isr.data;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import jp.co.raldavex.isr.R;

//-------------------------------------------------------------------------
// デフォルトの目的地
//-------------------------------------------------------------------------
public class DefaultDestination implements BaseColumns {
	public final static String AUTHORITY = "jp.co.raldavex.isr.destinationprovider";
	public final static String TABLE_NAME = "destination";
	/**
	 * AUTHORITY is a compile-time constant, so DestinationContract inlines it, while this URI is
	 * built from DestinationContract.CONTENT_URI plus the table name.
	 */
	public final static Uri DESTINATION_URI = Uri.withAppendedPath(DestinationContract.CONTENT_URI, TABLE_NAME);
	public final static String CONTENT_BASESTR = "vnd.android.cursor.";
	public final static String CONTENT_TYPE = CONTENT_BASESTR + "dir/vnd.jp.co.raldavex.destinationprovider." + TABLE_NAME;
	public final static String CONTENT_ITEM_TYPE = CONTENT_BASESTR + "item/vnd.jp.co.raldavex.destinationprovider." + TABLE_NAME;
	public final static String COLUMN_PLACE_NAME = "place_name";
	public final static String COLUMN_LATITUDE = "latitude";
	public final static String COLUMN_LONGITUDE = "longitude";

	//--------------------------------------------------------------------------
	// 静的メソッド
	//--------------------------------------------------------------------------
	public static Double getDefaultLatitude() {
		return 35.68;
	}
	
	public static String getDefaultName(Context context) {
		return context.getString(R.string.init_place_name);
	}
	
	public static Double getDefaultLongitude() {
		return 139.75;
	}
}
