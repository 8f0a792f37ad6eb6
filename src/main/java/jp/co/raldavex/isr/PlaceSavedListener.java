/*
 * Receives the inserted or updated place URI from PlaceMapFragment.onRenamed. It is null when the
 * update throws.
 */
package jp.co.raldavex.isr;

import android.net.Uri;

public interface PlaceSavedListener {
    void onPlaceSaved(Uri uri);
}
