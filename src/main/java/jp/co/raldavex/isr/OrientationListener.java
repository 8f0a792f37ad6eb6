/*
 * Receives the 16-element rotation matrix, all zeros until both gravity and magnetic readings
 * exist.
 */
package jp.co.raldavex.isr;

public interface OrientationListener {
    void onOrientationChanged(float[] rotationMatrix);
}
