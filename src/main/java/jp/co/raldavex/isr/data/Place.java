/*
 * Pairs a display name with a Location holding the given latitude and longitude under an empty
 * provider string; getLocation returns that internal object, so changing it changes this Place.
 */
package jp.co.raldavex.isr.data;

import android.location.Location;

//-------------------------------------------------------------------------
// 場所クラス
//-------------------------------------------------------------------------
public class Place {
	// 緯度・経度
	private Location location = new Location("");
	// 名前
	private String name;
	
	// コンストラクター
	public Place (String name, double latitude, double longitude) {
		this.location.setLatitude(latitude);
		this.location.setLongitude(longitude);
		this.name = name;
	}
	
	public Location getLocation() {
		return this.location;
	}
	
	public String getName() {
		return this.name;
	}
}
