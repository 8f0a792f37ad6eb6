/*
 * Draws a compass each frame: a dial turned by the smoothed azimuth taken from the rotation
 * matrix, then either an arrow turned by the smoothed tilt or a separate arrow spinning one degree
 * per frame. Matrix, tilt and arrow mode arrive through setters that CompassView runs on the GL
 * thread. onSurfaceCreated must load the meshes before the first frame, since SceneObject.draw
 * needs them.
 */
package jp.co.raldavex.isr.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.raldavex.isr.R;

//-------------------------------------------------------------------------
// コンパスを描画するレンダラー
//-------------------------------------------------------------------------
public class CompassRenderer implements GLSurfaceView.Renderer {
	//--- ワーク変数 ---
	private SceneObject dial = new SceneObject();	// 文字盤
	private SceneObject arrow = new SceneObject();	// 矢印

	// コンパスの矢印回転
	private SceneObject rotatedArrow = new SceneObject();	// 回転矢印
	private int rotatedCount = 0;

	private float [] rotationMatrix;		// 回転行列
	private float tilt;					// 傾き
	private boolean rotateArrow;			// コンパスの矢印を回転するか
	private double azimuthAngle = 0;
	private double azimuthVelocity = 0;
	private double tiltAngle = 0;
	private double tiltVelocity = 0;
	private Context context;
	
	public void setTilt(float tilt) {
		this.tilt = tilt;
	}
	public void setRotateArrow(boolean rotateArrow) {
		this.rotateArrow = rotateArrow;
	}
	public void setRotationMatrix(float [] rotationMatrix) {
		this.rotationMatrix = rotationMatrix.clone();
	}

    private float smoothAzimuth(float azimuth)
    {
    	double ks=100.0, kf=10.0, w=0.01;
		// Damped spring: velocity gains ks·sin(target−angle), loses kf·velocity, both scaled by w.
		// From rest with target 0.5 rad, velocity becomes 0.479 and the angle 0.00479 rad,
		// returned as about 0.27°. The sine makes a gap near 2π act like a small negative one, so
		// the dial turns the short way.
		azimuthVelocity = w*( (Math.sin(azimuth-azimuthAngle)*ks) - kf * azimuthVelocity) + azimuthVelocity;
		azimuthAngle += azimuthVelocity * w;
		return (float)(azimuthAngle*180.0/Math.PI);
    }

    private float[] computeOrientation(float[] rotationMatrix)
    {
    	float [] orientation = new float[3];
		// Before any matrix arrives all three angles stay 0 and the dial is drawn unrotated.
		if (rotationMatrix != null ) {
			SensorManager.getOrientation(rotationMatrix, orientation);
		}
    	return orientation;
    }

    private float smoothTilt(float tilt)
    {
    	double ks=100.0, kf=10.0, w=0.01;
		// Same spring, but the target comes in degrees and is converted first: tilt 30° gives
		// sin(0.524)=0.5, velocity 0.5, about 0.29° after one frame.
		tiltVelocity = w*( (Math.sin((float)(tilt*Math.PI/180.0)-tiltAngle)*ks) - kf * tiltVelocity) + tiltVelocity;
		tiltAngle += tiltVelocity * w;
		return (float)(tiltAngle*180.0/Math.PI);
    }

    public CompassRenderer (Context context) {
    	this.context = context;
    }

	public void onDrawFrame(GL10 gl) {
		float azimuth;
		float tilt;

		float orientation[] = computeOrientation(rotationMatrix);
		azimuth = orientation[0];
		tilt = this.tilt;

		if (orientation[2] < -Math.PI/2 || Math.PI/2 < orientation[2])
		{
			azimuth = -azimuth;
			tilt = -tilt;
		}
		azimuth = smoothAzimuth(azimuth);
		tilt = smoothTilt(tilt);

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		// 透過
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_ALPHA);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		// This rotation stays on the modelview stack, so the non-spinning arrow turns with the
		// dial as well as by its own -tilt.
		gl.glRotatef(azimuth, 0, 0, 1); 
		this.dial.draw(gl);

		if(!rotateArrow) {
			// 矢印は傾きに合わせて回転する
			this.arrow.getRotation().z = -tilt;
			this.arrow.draw(gl);
		} else {
			// 回転矢印
			// コンパスの矢印が回転する場合はgl.glRotatef()で回転しない
			// 回転矢印はフレームごとに回転する。
			gl.glLoadIdentity();
			this.rotatedArrow.getRotation().z = -this.rotatedCount;
			this.rotatedArrow.draw(gl);
			this.rotatedCount ++ ;
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		float fovy = 20;
		if(height > width){
			// In portrait the vertical field widens by height/width: 1080×1920 gives 35.6°, which
			// keeps about x −1 to 1 visible.
			fovy = fovy * height / width;
		}
		GLU.gluPerspective(gl, fovy, width/ (float) height, 0.01f, 100);
		// 1/tan(10°) ≈ 5.67 places the eye so the 20° field shows y from −1 to 1 at z=0, the
		// quad's height.
		float eyeZ = (float) (1 / (Math.tan(Math.PI * 20 / 180 / 2))); 
		GLU.gluLookAt(gl, 0, 0, eyeZ,
				0, 0, 0,
				0, 1, 0);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		{
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.dial);
			this.dial.setMesh(new TexturedQuad(gl, bmp));
			// TexturedQuad has already uploaded the pixels to GL, so the Bitmap can be freed.
			bmp.recycle();
		}
		{
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow);
			this.arrow.setMesh(new TexturedQuad(gl, bmp));
			this.arrow.getScale().set(0.5f, 0.5f, 0.5f);
			bmp.recycle();
		}
		{
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.rotatedarrow);
			this.rotatedArrow.setMesh(new TexturedQuad(gl, bmp));
			this.rotatedArrow.getScale().set(0.5f, 0.5f, 0.5f);
			bmp.recycle();
		}
	}
}
