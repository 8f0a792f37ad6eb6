/*
 * Holds a textured mesh with a translation, a rotation in degrees and a scale, and draws the mesh
 * under them. getRotation and getScale return the live vectors, so callers change the pose by
 * writing into them; setMesh must come before draw.
 */
package jp.co.raldavex.isr.gl;

import javax.microedition.khronos.opengles.GL10;

//-------------------------------------------------------------------------
// シーンオブジェクト
//-------------------------------------------------------------------------
public class SceneObject {
	//--- ワーク変数 ---
	private TexturedQuad mesh = null;
	// 位置(コンパスの位置は移動しないので変更されない)
	private Vector3 translation = new Vector3();
	private Vector3 rotation = new Vector3();
	private Vector3 scale = new Vector3(1,1,1);
	
	public Vector3 getRotation() {
		return this.rotation;
	}
	
	public void draw(GL10 gl) {
		// Push and pop keep this object's transforms from leaking into the caller's matrix.
		gl.glPushMatrix();
		{
			gl.glTranslatef(this.translation.x, this.translation.y, this.translation.z);
			// OpenGLのローテーションの順序はz, y, xであることに注意
			gl.glRotatef(this.rotation.z, 0, 0, 1);
			gl.glRotatef(this.rotation.y, 0, 1, 0);
			gl.glRotatef(this.rotation.x, 1, 0, 0);
			gl.glScalef(this.scale.x, this.scale.y, this.scale.z);
			this.mesh.draw(gl);
		}
		gl.glPopMatrix();
	}
	
	public void setMesh (TexturedQuad mesh) {
		this.mesh = mesh;
	}
	
	public Vector3 getScale() {
		return this.scale;
	}	
}
