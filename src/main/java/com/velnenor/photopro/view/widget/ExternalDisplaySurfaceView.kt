/*
 * Shows the frames that a producer writes into an OpenGL ES 2.0 external texture, drawn as a
 * full-screen quad on this GLSurfaceView. initialize() installs the view as its own renderer. On
 * the GL thread, onSurfaceCreated builds the SurfaceTexture and the Surface that asSurface()
 * returns, and compiles the shaders. Each frame that arrives fires onFrameAvailable, which
 * requests one onDrawFrame pass: update the texture, bind the attributes, draw two triangles, then
 * clean up. flipGlSurface swaps the vertex buffer from the UI thread. The SurfaceHolder callbacks
 * keep surfaceSize current and report teardown through LifeCycleCallback.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.opengl.Matrix
import android.util.AttributeSet
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View

import com.velnenor.photopro.OrientationService
import com.velnenor.photopro.configuration.parameters.DisplayFlip
import com.velnenor.photopro.util.CamLog

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Acts as the view, its GL renderer and the frame listener of its own SurfaceTexture. The GL
 * callbacks run on the GLSurfaceView render thread, and the SurfaceHolder callbacks run on the
 * thread that delivers them.
 */
class ExternalDisplaySurfaceView : GLSurfaceView, GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attributeSet: AttributeSet) : super(context, attributeSet)

    private var mSurfaceTexture: SurfaceTexture? = null
    private var positionHandle: Int = 0
    private var textureCoordinateHandle: Int = 0
    private var flipControlNum: Int = 0
    private var isMirror: Boolean = false
    /**
     * Volatile because flipGlSurface replaces it from another thread while setUniformsAndAttribs
     * reads it on the GL thread. A new buffer is filled completely before it is assigned, so the
     * reader sees either the old buffer or the finished new one.
     */
    @Volatile private var vertexBuffer: FloatBuffer? = null
    private var textureBuffer: FloatBuffer? = null
    private var drawListBuffer: ShortBuffer? = null
    private var mIsSurfaceAvailable = false

    private var mLifeCycleCallback: LifeCycleCallback? = null
    private val mSurfaceViewCallback = SurfaceViewCallback()

    /**
     * Latest known surface size. It is set by setFixedSurfaceSize, by onSurfaceChanged and by the
     * holder callbacks, and it is cleared to null in surfaceDestroyed.
     */
    var surfaceSize: Size? = null
        private set

    /**
     * Starts true, so show() and isShown() treat the view as unusable until initialize() clears
     * it.
     */
    private var mIsReleased = true

    private fun show() {
        if (CamLog.DEBUG) CamLog.d("show()")
        // Before initialize() this is a no-op and the view's visibility is left unchanged.
        if (!mIsReleased) {
            visibility = View.VISIBLE
        }
    }

    /**
     * Checks whether the this view is shown or not.
     *
     * @return `true` is the view is being shown.
     */
    override fun isShown(): Boolean {
        // Requires both a completed initialize() and VISIBLE, so a visible view that was never
        // initialized still reports false.
        return !mIsReleased && (visibility == View.VISIBLE)
    }

    /**
     * Initializes this view.
     *
     * @param callback a callback interface
     */
    fun initialize(callback: LifeCycleCallback?) {
        if (CamLog.DEBUG) CamLog.d("initialize() : E")
        // The client version must be set before setRenderer. GLSurfaceView allows setRenderer only
        // once, so a second initialize() call fails there.
        setEGLContextClientVersion(2)
        setRenderer(this)
        // Draws only when requestRender is called, which onFrameAvailable does once per produced
        // frame, so no frames are redrawn while idle.
        renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        mIsReleased = false
        // Becomes visible at once through show(), because mIsReleased was just cleared.
        visibility = View.INVISIBLE

        mLifeCycleCallback = callback
        holder.addCallback(mSurfaceViewCallback)
        // Fixes the surface buffer at 960x720 regardless of view size, matching the default
        // SurfaceTexture buffer size set in onSurfaceCreated.
        holder.setFixedSize(INIT_WIDTH, INIT_HEIGHT)

        show()
    }

    /**
     * Null until the first onSurfaceCreated. A new Surface replaces it each time the GL surface is
     * recreated, so callers should fetch it again after onSurfaceInitialized.
     */
    fun asSurface(): Surface? {
        if (CamLog.DEBUG) CamLog.d("asSurface()")
        return mSurface
    }

    /**
     * Records the size immediately. The holder callbacks and onSurfaceChanged overwrite it once
     * the surface actually resizes.
     */
    fun setFixedSurfaceSize(width: Int, height: Int) {
        if (CamLog.DEBUG) CamLog.d("setFixedSurfaceSize(w:$width, h:$height)")
        surfaceSize = Size(width, height)
        holder.setFixedSize(width, height)
    }

    @Synchronized private fun setSurfaceAvailability(availability: Boolean) {
        mIsSurfaceAvailable = availability
    }

    private fun checkGlError(op: String) {
        // glGetError reports one queued error flag per call, so this loops until GL_NO_ERROR and
        // logs every pending error under the same label.
        while (true) {
            val error = GLES20.glGetError()
            if (error == GLES20.GL_NO_ERROR) {
                return
            }
            CamLog.e("$op: glError ${GLUtils.getEGLErrorString(error)}")
        }
    }

    /**
     * Must run with the GL context current. It also resets vertexBuffer to the unflipped quad, so
     * a flip applied before onSurfaceCreated is replaced.
     */
    private fun initGL() {
        val vs = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER)
        GLES20.glShaderSource(vs, vertexShaderCode)
        GLES20.glCompileShader(vs)

        val fs = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER)
        GLES20.glShaderSource(fs, fragmentShaderCode)
        GLES20.glCompileShader(fs)

        mCameraShaderProgram = GLES20.glCreateProgram()
        GLES20.glAttachShader(mCameraShaderProgram, vs)
        GLES20.glAttachShader(mCameraShaderProgram, fs)
        GLES20.glLinkProgram(mCameraShaderProgram)

        // Initialize the rectangle
        // DRAW ORDER
        val dlo = drawOrder
        // Six shorts at 2 bytes each give 12 bytes, in native order as GL expects for direct
        // buffers.
        val dlb: ByteBuffer = ByteBuffer.allocateDirect(dlo.size * 2)
        dlb.order(ByteOrder.nativeOrder())
        drawListBuffer = dlb.asShortBuffer()
        drawListBuffer!!.put(dlo)
        drawListBuffer!!.position(0)

        // VERTEX
        val sco = squareCoordsOriginal
        // Eight floats of 32 bits each, divided by 8, give 32 bytes.
        val vbb: ByteBuffer = ByteBuffer.allocateDirect(sco.size * java.lang.Float.SIZE / 8)
        vbb.order(ByteOrder.nativeOrder())
        vertexBuffer = vbb.asFloatBuffer()
        vertexBuffer!!.put(sco)
        vertexBuffer!!.position(0)

        // TEXTURE
        val tbb: ByteBuffer = ByteBuffer.allocateDirect(textureCoords.size * java.lang.Float.SIZE / 8)
        tbb.order(ByteOrder.nativeOrder())
        textureBuffer = tbb.asFloatBuffer()
        textureBuffer!!.put(textureCoords)
        textureBuffer!!.position(0)

        if (CamLog.DEBUG) CamLog.d("initialize() : X")
    }

    private fun createTextureID(): Int {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        checkGlError("Texture generate")

        // Binding to GL_TEXTURE_EXTERNAL_OES makes this name an external texture, which is the
        // kind SurfaceTexture and the samplerExternalOES shader need.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])
        checkGlError("Texture bind")

        return textures[0]
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        mTextureID = createTextureID()
        // On a GL context recreation the old Surface and SurfaceTexture point at a texture from
        // the lost context, so they are released before new ones are made.
        mSurface?.release()
        mSurfaceTexture?.release()
        mSurfaceTexture = SurfaceTexture(mTextureID)
        mSurfaceTexture!!.setOnFrameAvailableListener(this@ExternalDisplaySurfaceView)
        // 960x720 until onSurfaceChanged resizes the buffer to the viewport.
        mSurfaceTexture!!.setDefaultBufferSize(INIT_WIDTH, INIT_HEIGHT)
        mSurface = Surface(mSurfaceTexture)

        initGL()
        if (CamLog.DEBUG) CamLog.d("onSurfaceCreated $mSurface")
        // Runs on the GL thread. initialize() must have received a non-null callback, because this
        // and the other notifications dereference it with !!.
        mLifeCycleCallback!!.onSurfaceInitialized(this, width, height)
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        surfaceSize = Size(width, height)
        // Resizing the producer buffer to the view makes incoming frames match the viewport one to
        // one.
        mSurfaceTexture!!.setDefaultBufferSize(width, height)
        // For example, 960x720 gives 1.333. A height of 0 would give an infinite or NaN ratio.
        mAspectRatio = width * 1.0f / height
        mViewportWidth = width
        mViewportHeight = height
        if (CamLog.DEBUG) CamLog.d("onSurfaceChanged $width, $height, $mAspectRatio")
        mLifeCycleCallback!!.onSurfaceSizeChanged(this, width, height)
    }

    /**
     * Attribute and uniform locations are looked up again on every frame and come from the program
     * that initGL linked.
     */
    protected fun setUniformsAndAttribs() {
        // get uniform locations
        val cameraLoc = GLES20.glGetUniformLocation(mCameraShaderProgram, "camTexture")
        val transformLoc = GLES20.glGetUniformLocation(mCameraShaderProgram,
                "camTextureTransform")
        textureCoordinateHandle = GLES20.glGetAttribLocation(mCameraShaderProgram,
                "camTexCoordinate")
        positionHandle = GLES20.glGetAttribLocation(mCameraShaderProgram, "position")

        // load vertex array
        GLES20.glEnableVertexAttribArray(positionHandle)
        // Two floats per vertex with an 8-byte stride, read from the current vertexBuffer, so a
        // flip takes effect on the next frame.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false,
                STRIDE_VALUE, vertexBuffer)

        // set up the texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID)
        // Points the sampler at texture unit 0, which glActiveTexture selected above.
        GLES20.glUniform1i(cameraLoc, 0)
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle)
        GLES20.glVertexAttribPointer(
                textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, STRIDE_VALUE, textureBuffer)

        // apply the camera texture transform
        GLES20.glUniformMatrix4fv(transformLoc, 1, false, mCameraTransformMatrix, 0)
    }

    protected fun drawElements() {
        // Six indices make two triangles over the four quad corners: 0,1,2 and 1,3,2.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.size,
                GLES20.GL_UNSIGNED_SHORT, drawListBuffer)
        GLES20.glFlush()
    }

    protected fun onDrawCleanup() {
        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(textureCoordinateHandle)
    }

    /**
     * Runs only after requestRender, once per frame that arrives.
     */
    override fun onDrawFrame(gl: GL10) {
        Matrix.orthoM(mOrthoMatrix, 0, -mAspectRatio, mAspectRatio, -1f, 1f, -1f, 1f)
        // Latches the newest producer frame into mTextureID. It must run on the GL thread that
        // owns the texture's context.
        mSurfaceTexture!!.updateTexImage()
        // Read after updateTexImage, because the matrix belongs to the frame just latched. The
        // vertex shader applies it to the texture coordinates.
        mSurfaceTexture!!.getTransformMatrix(mCameraTransformMatrix)

        GLES20.glViewport(0, 0, mViewportWidth, mViewportHeight)
        GLES20.glClearColor(0.329412f, 0.329412f, 0.329412f, 0.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(mCameraShaderProgram)

        setUniformsAndAttribs()
        drawElements()
        onDrawCleanup()
    }

    /**
     * May arrive on any thread. requestRender only schedules onDrawFrame on the GL thread.
     */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        requestRender()
    }

    /**
     * Picks a vertex order by orientation and setting. In portrait, ORIGINAL keeps the quad,
     * HORIZONTAL negates y, VERTICAL negates x and y, and HV negates x. In landscape, ORIGINAL
     * negates both axes, HORIZONTAL negates y, VERTICAL keeps the quad, and HV negates x.
     */
    fun flipGlSurface(setting: DisplayFlip, orientation: OrientationService.LayoutOrientation) {
        val sco = if (orientation.isPortrait) {
            when (setting) {
                DisplayFlip.ORIGINAL -> squareCoordsOriginal
                DisplayFlip.HORIZONTAL -> squareCoordsHV
                DisplayFlip.VERTICAL -> squareCoordsVertical
                DisplayFlip.HV -> squareCoordsHorizontal
            }
        } else {
            when (setting) {
                DisplayFlip.ORIGINAL -> squareCoordsVertical
                DisplayFlip.HORIZONTAL -> squareCoordsHV
                DisplayFlip.VERTICAL -> squareCoordsOriginal
                DisplayFlip.HV -> squareCoordsHorizontal
            }
        }

        // All four coordinate arrays hold eight floats, so one 32-byte size fits every choice.
        val vbb = ByteBuffer.allocateDirect(squareCoordsOriginal.size * java.lang.Float.SIZE / 8)
        vbb.order(ByteOrder.nativeOrder())
        val fb = vbb.asFloatBuffer()
        fb.put(sco)
        fb.position(0)
        // Assigned only after being filled and rewound, so the GL thread never sees a half-written
        // buffer.
        vertexBuffer = fb
    }

    private inner class SurfaceViewCallback: SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            val r = holder.surfaceFrame
            if (CamLog.DEBUG) CamLog.d("surfaceCreated(${r.width()},${r.height()}) : E")

            // Ignores the callback after release or when the reported size differs from the
            // holder's frame. surfaceSize and availability then keep their previous values.
            if (isInvalidSurfaceSize(r.width(), r.height())) {
                return
            }
            setSurfaceAvailability(true)
            surfaceSize = Size(r.width(), r.height())
            if (CamLog.DEBUG) CamLog.d("surfaceCreated() : X")
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            if (CamLog.DEBUG) CamLog.d("surfaceChanged($width,$height) : E")
            if (isInvalidSurfaceSize(width, height)) {
                return
            }
            surfaceSize = Size(width, height)
            if (CamLog.DEBUG) CamLog.d("surfaceChanged() : X")
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            if (CamLog.DEBUG) CamLog.d("surfaceDestroyed() : E")
            // Runs without the size check, so teardown is always reported to the callback.
            setSurfaceAvailability(false)
            surfaceSize = null
            mLifeCycleCallback!!.onSurfaceFinalized(this@ExternalDisplaySurfaceView)
            if (CamLog.DEBUG) CamLog.d("surfaceDestroyed() : X")
        }
        private fun isInvalidSurfaceSize(width: Int, height: Int): Boolean {
            if (mIsReleased) {
                CamLog.w("Surface view has been destroyed")
                return true
            }
            // Compares against the view's own holder frame, which setFixedSize determines.
            val expectedWidth = getHolder().getSurfaceFrame().width()
            if (width != expectedWidth) {
                CamLog.w("Surface width is not matched: expected = $expectedWidth "
                        + "actual = $width")
                return true
            }
            val expectedHeight = getHolder().getSurfaceFrame().height()
            if (height != expectedHeight) {
                CamLog.w("Surface height is not matched: expected = $expectedHeight "
                        + "actual = $height")
                return true
            }
            return false
        }
    }

    /**
     * View lifecycle callbacks.
     */
    interface LifeCycleCallback {
        /**
         * Notifies that the surface has just been initialized.
         *
         * @param surfaceView the surface view
         * @param width the initial width of the surface
         * @param height the initial height of the surface
         */
        fun onSurfaceInitialized(surfaceView: ExternalDisplaySurfaceView, width: Int, height: Int)
        /**
         * Notifies that the surface size has been changed.
         *
         * @param surfaceView the surface view
         * @param width the width of the surface
         * @param height the height of the surface
         */
        fun onSurfaceSizeChanged(surfaceView: ExternalDisplaySurfaceView, width: Int, height: Int)
        /**
         * Notifies that the surface has just been finalized.
         *
         * @param surfaceView the surface view
         */
        fun onSurfaceFinalized(surfaceView: ExternalDisplaySurfaceView)
    }

    /**
     * Initial buffer size used for both the holder and the SurfaceTexture until the view reports
     * its real size.
     */
    private val INIT_WIDTH = 960
    private val INIT_HEIGHT = 720

    // two floats per vertex
    private val STRIDE_VALUE = 8

    private var mAspectRatio = 1.0f
    private var mViewportWidth = 0
    private var mViewportHeight = 0
    private var mSurface: Surface? = null
    private var mTextureID = -1
    private var mCameraShaderProgram = -1
    /**
     * 4x4 column-major matrix filled from the SurfaceTexture on each frame.
     */
    private val mCameraTransformMatrix = FloatArray(16)
    private val mOrthoMatrix = FloatArray(16)

    /**
     * Indexed in the same order as the vertex arrays, so entry i pairs with vertex i of the quad.
     */
    private val textureCoords = floatArrayOf(
            1.0f, 0.0f,     //0 top right
            1.0f, 1.0f,     //1 bottom right
            0.0f, 0.0f,     //2 top left
            0.0f, 1.0f      //3 bottom left
    )

    /**
     * Passes the position straight through as clip coordinates, and transforms only the texture
     * coordinate by the SurfaceTexture matrix.
     */
    private val vertexShaderCode =
            "//position\n" +
            "attribute vec4 position;\n" +
            "\n" +
            "//camera transform and texture\n" +
            "uniform mat4 camTextureTransform;\n" +
            "attribute vec4 camTexCoordinate;\n" +
            "\n" +
            "//tex coords\n" +
            "varying vec2 v_CamTexCoordinate;\n" +
            "\n" +
            " void main()\n" +
            "{\n" +
            "    //camera texcoord needs to be manipulated by the transform given back from the system\n" +
            "    v_CamTexCoordinate = (camTextureTransform * camTexCoordinate).xy;\n" +
            "    gl_Position = position;\n" +
            "}\n"

    /**
     * Samples the external texture at the transformed coordinate and outputs that color unchanged.
     */
    private val fragmentShaderCode =
            "#extension GL_OES_EGL_image_external : require\n" +
            "\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES camTexture;\n" +
            "\n" +
            "varying vec2 v_CamTexCoordinate;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "\n" +
            "void main ()\n" +
            "{\n" +
            "  vec4 cameraColor = texture2D(camTexture, v_CamTexCoordinate);\n" +
            "  gl_FragColor = cameraColor;\n" +
            "}\n"

    companion object {
        /**
         * Each array lists four x,y corners in clip space. The other three arrays are this one
         * with x negated, y negated, or both negated.
         */
        private val squareCoordsOriginal = floatArrayOf(1f, 1f, -1f, 1f, 1f, -1f, -1f, -1f)
        private val squareCoordsHorizontal = floatArrayOf(-1f, 1f, 1f, 1f, -1f, -1f, 1f, -1f)
        private val squareCoordsHV = floatArrayOf(1f, -1f, -1f, -1f, 1f, 1f, -1f, 1f)
        private val squareCoordsVertical = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f ,1f)
        private val squareSize = 1f
        /**
         * Indexes into the four corners of whichever vertex array is active.
         */
        private val drawOrder = shortArrayOf(0, 1, 2, 1, 3, 2)
    }
}
