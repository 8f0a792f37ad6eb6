/*
 * Runnable queued by CompassView that passes the arrow mode to its renderer on the GL thread.
 */
package jp.co.raldavex.isr.gl;

class SetRotateArrowTask implements Runnable {
	final CompassView view;
	final boolean rotateArrow;

	SetRotateArrowTask(CompassView view, boolean rotateArrow) {
		this.view = view;
		this.rotateArrow = rotateArrow;
	}

	@Override
	public void run() {
		view.renderer.setRotateArrow(rotateArrow);
	}
}
