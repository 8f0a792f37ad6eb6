/*
 * Uploads a 2×2 square at z=0 with texture coordinates into a vertex buffer and the given Bitmap
 * into a texture, keeping only the two GL ids. Construction needs a current GL context, and the
 * GL10 must also be a GL11 for the casts. draw rebinds both ids, draws a four-vertex strip and
 * unbinds them.
 */
package jp.co.raldavex.isr.gl;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

//-------------------------------------------------------------------------
// テクスチャ付きの矩形ポリゴン
//-------------------------------------------------------------------------
public class TexturedQuad {
	private int vertexBufferId = 0;	// 頂点バッファ
	private int textureId = 0;		// テクスチャID

	public TexturedQuad (GL10 gl, Bitmap image) {
		GL11 gl11 = (GL11)gl;

		// テクスチャ付の矩形ポリゴンを定義
		float vertices[] = {
			-1.0f,  1.0f, 0.0f,		// 左上(x,y,z(0))
			 0.0f,  0.0f,			// 0,0(u,v)
			-1.0f, -1.0f, 0.0f,		// 左下(x,y,z(0))
			 0.0f,  1.0f,			// 0,1(u,v)
			 1.0f,  1.0f, 0.0f,		// 右上(x,y,z(0))
			 1.0f,  0.0f,			// 1,0(u,v)
			 1.0f, -1.0f, 0.0f,		// 右下(x,y,z(0))
			 1.0f,  1.0f,			// 1,1(u,v)
		};

		// 頂点配列からバッファを作成
		FloatBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Each vertex is x, y, z, u, v; the order top-left, bottom-left, top-right, bottom-right
		// makes two triangles as a strip, and v=0 on the top edge keeps the Bitmap upright.
		vbb.put(vertices);
		vbb.position(0);

		// 頂点設定
		gl11.glEnableClientState (GL10.GL_TEXTURE_COORD_ARRAY);	// テクスチャ配列
		// Both client states stay enabled after construction; draw relies on them and never
		// enables them itself.
		gl11.glEnableClientState (GL10.GL_VERTEX_ARRAY);	// 頂点配列

		// 頂点バッファ作成
		int[] buffer = new int[1];
		gl11.glGenBuffers(1, buffer, 0);
		vertexBufferId = buffer[0];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId);
		// Size is in bytes: 20 floats × 4 = 80.
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, vbb.capacity() * 4, vbb, GL11.GL_STATIC_DRAW);
		// Stride 5×4 = 20 bytes per vertex; positions start at byte 0, texture coordinates at byte
		// 12.
		gl11.glVertexPointer(3, GL10.GL_FLOAT, 5 * 4, 0 * 4);
		gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 5 * 4, 3 * 4);
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		
		// テクスチャ作成
		gl.glEnable (GL10.GL_TEXTURE_2D);
		buffer = new int[1];
		gl11.glGenTextures(1, buffer, 0);
		textureId = buffer[0];
		gl11.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, image, 0);
		// Linear, non-mipmap filters are needed because no mipmaps are uploaded, and the default
		// minification filter would leave the texture incomplete.
		gl11.glTexParameterf(GL10.GL_TEXTURE_2D,
			GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl11.glTexParameterf(GL10.GL_TEXTURE_2D,
			GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl11.glBindTexture (GL10.GL_TEXTURE_2D, 0);
	}

	public void draw(GL10 gl) {
		GL11 gl11 = (GL11)gl;
		// 頂点バッファ設定
		gl11.glBindBuffer (GL11.GL_ARRAY_BUFFER, vertexBufferId);
		// Pointers are set again because they refer to the buffer bound at call time, and other
		// quads bind their own.
		gl11.glVertexPointer(3, GL10.GL_FLOAT, 5 * 4, 0 * 4);

		// テクスチャ設定
		gl11.glBindTexture (GL10.GL_TEXTURE_2D, textureId);
		gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 5 * 4, 3 * 4);
		
		// プリミティブとしてTRIANGLE_STRIPを設定
		gl11.glDrawArrays (GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl11.glBindBuffer (GL11.GL_ARRAY_BUFFER, 0);
		gl11.glBindTexture (GL10.GL_TEXTURE_2D, 0);
	}
}
