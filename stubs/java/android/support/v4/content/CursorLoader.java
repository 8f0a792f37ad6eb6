// Stand-in for the support library's CursorLoader; it hands on to android.content.CursorLoader.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

public class CursorLoader extends Loader {
    public CursorLoader(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        super(new android.content.CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder));
    }
}
