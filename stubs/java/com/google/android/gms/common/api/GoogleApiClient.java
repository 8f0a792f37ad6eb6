// Stand-in for Play services' GoogleApiClient. There is no service to reach: connect reports
// success on the main thread, and the APIs hand on to the framework.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private final Runnable onConnected = new Runnable() {
        @Override
        public void run() {
            connected = true;
            if (callbacks != null) {
                callbacks.a(null);
            }
        }
    };

    GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.callbacks = builder.callbacks;
    }

    public Context getContext() { return context; }

    public void e() { handler.post(onConnected); }

    public void g() {
        handler.removeCallbacks(onConnected);
        connected = false;
    }

    public boolean i() { return connected; }

    public interface ConnectionCallbacks {
        void a(Bundle connectionHint);
        void a_(int cause);
    }

    public interface OnConnectionFailedListener {
        void a(ConnectionResult result);
    }

    public static final class Builder {
        final Context context;
        ConnectionCallbacks callbacks;

        public Builder(Context context) { this.context = context; }

        public Builder a(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * The listener is dropped here, so no failure ever reaches it, whereas Play services keeps
         * the listener and calls it.
         */
        public Builder a(OnConnectionFailedListener listener) { return this; }

        public Builder a(Api api) { return this; }

        public GoogleApiClient b() { return new GoogleApiClient(this); }
    }
}
