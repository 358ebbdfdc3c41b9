/*
 * Renders the triangles of the owning fragment's scene with OpenGL ES 2. On surface creation the
 * renderer compiles a two-shader program and copies the scene's vertices, scaled into clip space,
 * into a direct buffer; every frame then draws them as plain triangles in one colour. The scene is
 * read only in onSurfaceCreated, on the GL thread, so it must be loaded before the surface exists,
 * or an empty model is drawn.
 */
package com.vallador.proteapp.rendered

import android.opengl.GLES20
import android.opengl.GLSurfaceView

import com.vallador.proteapp.main.RenderFragment

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * A GLES 2 surface that draws the fragment's scene in one flat colour on a plain background,
 * scaled to fit the view; no lighting, textures or gestures.
 */
class ModelSurfaceView(private val fragment: RenderFragment) : GLSurfaceView(fragment.requireContext()) {

    init {
        // Must precede setRenderer, which starts the render thread.
        setEGLContextClientVersion(2)
        setRenderer(FlatRenderer())
    }

    private inner class FlatRenderer : Renderer {
        private var program = 0
        private var buffer: FloatBuffer? = null
        private var vertexCount = 0

        override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
            GLES20.glClearColor(0.93f, 0.94f, 0.95f, 1f)
            program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER,
                "attribute vec4 position; void main() { gl_Position = position; }"))
            GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER,
                "precision mediump float; void main() { gl_FragColor = vec4(0.8, 0.3, 0.35, 1.0); }"))
            GLES20.glLinkProgram(program)

            val triangles = fragment.scene?.triangles ?: FloatArray(0)
            // Fit the model into the view: scale by its largest coordinate.
            val scale = 0.8f / (triangles.maxOfOrNull { Math.abs(it) }?.takeIf { it > 0f } ?: 1f)
            vertexCount = triangles.size / 3
            // GL reads vertex data from native memory, so the buffer is direct and in native byte
            // order, with four bytes per float; position(0) rewinds it after the puts.
            buffer = ByteBuffer.allocateDirect(triangles.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                triangles.forEach { put(it * scale) }
                position(0)
            }
        }

        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
            GLES20.glViewport(0, 0, width, height)
        }

        override fun onDrawFrame(gl: GL10?) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            GLES20.glUseProgram(program)
            val position = GLES20.glGetAttribLocation(program, "position")
            GLES20.glEnableVertexAttribArray(position)
            GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, buffer)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount)
            GLES20.glDisableVertexAttribArray(position)
        }

        private fun shader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            return shader
        }
    }
}
