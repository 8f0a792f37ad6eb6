/*
 * Receives locations forwarded by LocationFragment. The value can be null when no last fix exists.
 */
package jp.co.raldavex.isr;

import android.location.Location;

public interface LocationCallback {
    void onLocationChanged(Location location);
}
