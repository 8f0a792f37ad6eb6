/*
 * Runnable queued by CompassView that hands the stored array to the renderer on the GL thread,
 * where setRotationMatrix copies it.
 */
package jp.co.raldavex.isr.gl;

class SetRotationMatrixTask implements Runnable {
	final CompassView view;
	final float [] rotationMatrix;

	SetRotationMatrixTask(CompassView view, float [] rotationMatrix) {
		this.view = view;
		this.rotationMatrix = rotationMatrix;
	}

	@Override
	public void run() {
		view.renderer.setRotationMatrix(rotationMatrix);
	}
}
