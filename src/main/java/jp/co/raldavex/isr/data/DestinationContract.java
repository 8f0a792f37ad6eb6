package jp.co.raldavex.isr.data;

import android.net.Uri;

//-------------------------------------------------------------------------
// 目的地コントラクト
//-------------------------------------------------------------------------
public final class DestinationContract {
	// コンテンツURI
	public static final Uri CONTENT_URI = Uri.parse("content://" + DefaultDestination.AUTHORITY);
}
