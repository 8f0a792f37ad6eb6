/*
 * Combines gravity readings (from the accelerometer when no gravity sensor exists) with magnetic
 * field readings into a 16-element rotation matrix. The matrix goes to an OrientationListener
 * taken from the parent fragment or the context. a_(Bundle) picks the sensors, s() passes this
 * fragment and both sensors to registerListener, and t() calls unregisterListener. Each event
 * replaces the latest copy of its own vector and pushes a newly computed matrix.
 */
package jp.co.raldavex.isr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class OrientationFragment extends Fragment implements SensorEventListener {
    private static final String logTag = OrientationFragment.class.getSimpleName();
    private OrientationListener listener;
    private Sensor gravitySensor;
    private Sensor magneticSensor;
    private SensorManager sensorManager;
    /**
     * Latest readings, null until the first event of each kind arrives. They are cloned because
     * the system may reuse an event's values array.
     */
    private float[] gravity;
    private float[] geomagnetic;

    public static OrientationFragment newInstance() {
        return new OrientationFragment();
    }

    /**
     * Returns an all-zero 16-element matrix until both vectors exist. The 16 length makes
     * getRotationMatrix fill a 4x4 form.
     */
    private float[] getRotationMatrix(float[] gravity, float[] geomagnetic) {
        float[] rotationMatrix = new float[16];
        float[] inclinationMatrix = new float[16];
        if (gravity != null && geomagnetic != null) {
            SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
                    gravity, geomagnetic);
        }
        return rotationMatrix;
    }

    @Override
    public void a(Context context) {
        super.a(context);

        // A cast failure is ignored and leaves listener null, so orientation is still computed but
        // never delivered.
        if (m() == null) {
            try {
                listener = (OrientationListener) context;
            } catch (ClassCastException e) {
                // Do nothing.
            }
        } else {
            try {
                listener = (OrientationListener) m();
            } catch (ClassCastException e) {
                // Do nothing.
            }
        }
    }

    @Override
    public void a_(Bundle savedInstanceState) {
        super.a_(savedInstanceState);

        sensorManager = (SensorManager) i().getSystemService(Context.SENSOR_SERVICE);

        // Falls back to the accelerometer when no gravity sensor exists. onSensorChanged stores
        // either type in gravity, so the rest of the code works the same with both.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null) {
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        } else {
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override
    public void b() {
        super.b();
        // Cleared in b(); onSensorChanged checks it for null before calling.
        listener = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events of any other type change nothing but still trigger a call below.
        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            gravity = event.values.clone();
            break;
        case Sensor.TYPE_MAGNETIC_FIELD:
            geomagnetic = event.values.clone();
            break;
        case Sensor.TYPE_GRAVITY:
            gravity = event.values.clone();
            break;
        }
        // The listener is called on every event, even before both vectors exist, and then receives
        // zeros.
        if (listener != null) {
            listener.onOrientationChanged(getRotationMatrix(gravity, geomagnetic));
        }
    }

    @Override
    public void s() {
        super.s();

        // Both use SENSOR_DELAY_UI. t() unregisters this listener from every sensor at once.
        sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void t() {
        super.t();
        sensorManager.unregisterListener(this);
    }
}
