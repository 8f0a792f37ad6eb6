/*
 * Runs the renderer against a proxy GL11 that records every call with its arguments. The recorded
 * viewport, frustum, matrix and rotate calls are then read back to check the projection, the
 * dial's turn toward the smoothed azimuth and the arrow's turn by the tilt. Rotation matrices come
 * from SensorManager, so the expected azimuth is computed the same way the sensors' matrix is.
 */
package jp.co.raldavex.isr.gl;

import static org.junit.Assert.assertEquals;

import android.hardware.SensorManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What CompassRenderer draws, seen through a GL that records its calls.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassRendererTest {
    private final List<Object[]> calls = new ArrayList<>();
    private final GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class},
            (proxy, method, args) -> {
                calls.add(new Object[] {method.getName(), args});
                Class<?> type = method.getReturnType();
                // Methods returning int give 0 and boolean methods give false, so texture and
                // buffer ids are all zero; everything else returns null.
                return type == int.class ? 0 : type == boolean.class ? false : null;
            });
    private final CompassRenderer renderer = new CompassRenderer(RuntimeEnvironment.getApplication());

    private List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                found.add((Object[]) call[1]);
            }
        }
        return found;
    }

    /** Draws the given frames and returns the angles of the last frame's turns about z. */
    private List<Float> draw(int frames) {
        for (int i = 0; i < frames; i++) {
            calls.clear();
            // The list is cleared before each frame, so only the last frame's calls remain.
            renderer.onDrawFrame(gl);
        }
        List<Float> angles = new ArrayList<>();
        for (Object[] args : calls("glRotatef")) {
            // glRotatef takes angle, x, y, z; a z of 1 marks a turn about the z axis, which is how
            // the dial and the arrow are turned.
            if ((float) args[3] == 1) {
                angles.add((float) args[0]);
            }
        }
        return angles;
    }

    private static float[] rotationMatrix(float[] gravity, float[] geomagnetic) {
        float[] matrix = new float[16];
        // The 16-element form gives the 4 by 4 matrix that the renderer takes.
        SensorManager.getRotationMatrix(matrix, null, gravity, geomagnetic);
        return matrix;
    }

    private static float azimuthDegrees(float[] matrix) {
        // The first value from getOrientation is the azimuth in radians.
        return (float) Math.toDegrees(SensorManager.getOrientation(matrix, new float[3])[0]);
    }

    @Test
    public void surfaceSetsUpTheProjectionAndLoadsTheThreeTextures() {
        renderer.onSurfaceCreated(gl, null);
        assertEquals(3, calls("glGenTextures").size());
        assertEquals(3, calls("glBufferData").size());

        calls.clear();
        renderer.onSurfaceChanged(gl, 480, 800);
        // Index 3 of glViewport's arguments is the height.
        assertEquals(800, calls("glViewport").get(0)[3]);
        // Portrait widens fovy to 20 * 800 / 480 degrees; the eye stands where a 20 degree view spans -1..1.
        assertEquals(0.01 * Math.tan(Math.toRadians(20.0 * 800 / 480 / 2)), (float) calls("glFrustumf").get(0)[3], 1e-6);
        // Element 14 of the column-major matrix is the z translation: with tan 10 degrees about
        // 0.1763, the eye sits about 5.67 units back.
        assertEquals(-1 / Math.tan(Math.toRadians(10)), ((float[]) calls("glMultMatrixf").get(0)[0])[14], 1e-5);
    }

    @Test
    public void dialTurnsByTheSmoothedAzimuthAndTheArrowByMinusTilt() {
        renderer.onSurfaceCreated(gl, null);
        float[] matrix = rotationMatrix(new float[] {0, 0, 9.81f}, new float[] {20, 10, -40});
        renderer.setRotationMatrix(matrix);
        renderer.setTilt(30);
        double azimuth = Math.toRadians(azimuthDegrees(matrix));

        // The first frame moves by one step of the spring filter, then the dial settles on the azimuth.
        assertEquals(Math.toDegrees(0.01 * Math.sin(azimuth)), draw(1).get(0), 1e-4);
        // Five hundred frames let the spring filter settle to within 0.01 degrees.
        List<Float> angles = draw(500);
        assertEquals(azimuthDegrees(matrix), angles.get(0), 0.01);
        // A frame's first turn about z is the dial's and its last is the arrow's, which turns by
        // minus the tilt.
        assertEquals(-30, angles.get(angles.size() - 1), 0.01);
    }

    @Test
    public void upsideDownMirrorsAzimuthAndTilt() {
        renderer.onSurfaceCreated(gl, null);
        // Gravity along negative z, with the field's z flipped, models the device lying face down.
        float[] matrix = rotationMatrix(new float[] {0, 0, -9.81f}, new float[] {20, 10, 40});
        renderer.setRotationMatrix(matrix);
        renderer.setTilt(30);

        List<Float> angles = draw(500);
        assertEquals(-azimuthDegrees(matrix), angles.get(0), 0.01);
        // Face down, both angles change sign: the dial turns by minus the azimuth and the arrow by
        // plus the tilt.
        assertEquals(30, angles.get(angles.size() - 1), 0.01);
    }

    @Test
    public void spinningArrowTurnsOneDegreeMoreEachFrame() {
        renderer.onSurfaceCreated(gl, null);
        renderer.setRotateArrow(true);

        List<Float> first = draw(1);
        List<Float> second = draw(1);
        assertEquals(0, first.get(first.size() - 1), 0);
        // The spinning arrow starts at 0 and goes one degree further negative each frame.
        assertEquals(-1, second.get(second.size() - 1), 0);
        // glLoadIdentity runs twice within one frame.
        assertEquals(2, calls("glLoadIdentity").size());
    }
}
