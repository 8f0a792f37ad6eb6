/*
 * GLSurfaceView owning a CompassRenderer; each setter queues a task through queueEvent so renderer
 * fields change on the GL thread between frames instead of on the caller's thread, and returns
 * true.
 */
package jp.co.raldavex.isr.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;

//-------------------------------------------------------------------------
// コンパスを表示するビュー
//-------------------------------------------------------------------------
public class CompassView extends GLSurfaceView {
	CompassRenderer renderer;

	public CompassView(Context context) {
		super(context);
		renderer = new CompassRenderer(context);
		setRenderer(renderer);
	}

	public boolean setTilt(float tilt) {
		queueEvent(new SetTiltTask(this, tilt));
		return true;
	}
	
	public boolean setRotateArrow(boolean rotate) {
		queueEvent(new SetRotateArrowTask(this, rotate));
		return true;
	}
	
	public boolean setRotationMatrix(float [] rotationMatrix) {
		queueEvent(new SetRotationMatrixTask(this, rotationMatrix));
		return true;
	}
}
