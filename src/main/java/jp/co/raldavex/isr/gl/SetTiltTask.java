/*
 * Runnable queued by CompassView that sets the renderer's tilt on the GL thread.
 */
package jp.co.raldavex.isr.gl;

class SetTiltTask implements Runnable {
	final CompassView view;
	final float tilt;

	SetTiltTask(CompassView view, float tilt) {
		this.view = view;
		this.tilt = tilt;
	}

	@Override
	public void run() {
		view.renderer.setTilt(tilt);
	}
}
