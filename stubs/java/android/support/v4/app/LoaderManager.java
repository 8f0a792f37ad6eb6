// Stand-in for the support library's LoaderManager under the short names that this app calls; it
// hands on to android.app.LoaderManager and the framework loader that a support Loader wraps.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

public class LoaderManager {
    final android.app.LoaderManager manager;

    LoaderManager(android.app.LoaderManager manager) { this.manager = manager; }

    public void a(int id, Bundle args, final LoaderCallbacks callbacks) {
        manager.initLoader(id, args, new android.app.LoaderManager.LoaderCallbacks<Object>() {
            private Loader loader;

            @Override
            public android.content.Loader<Object> onCreateLoader(int id, Bundle args) {
                loader = callbacks.a(id, args);
                return loader.loader;
            }

            @Override
            public void onLoadFinished(android.content.Loader<Object> framework, Object data) {
                // When initLoader reuses an existing loader, onCreateLoader is skipped and null is
                // passed here, whereas the support library passes the real loader.
                callbacks.a(loader, data);
            }

            @Override
            public void onLoaderReset(android.content.Loader<Object> framework) {
                callbacks.a(loader);
            }
        });
    }

    public interface LoaderCallbacks {
        Loader a(int id, Bundle args);
        void a(Loader loader, Object data);
        void a(Loader loader);
    }
}
