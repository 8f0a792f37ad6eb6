/*
 * Puts the map fragment into the content area on first creation only, letting the fragment manager
 * restore it afterwards. As soon as the fragment reports a save, the screen closes with the uri in
 * the result intent's data.
 */
package jp.co.raldavex.isr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Map screen for the intent's place uri, or for a new place without one. The saved place's uri is
 * handed back as the result.
 */
public class PlaceMapActivity extends Activity implements PlaceSavedListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Uri uri = getIntent().getData();
            PlaceMapFragment fragment = uri == null ? PlaceMapFragment.newInstance() : PlaceMapFragment.newInstance(uri);
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onPlaceSaved(Uri uri) {
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }
}
