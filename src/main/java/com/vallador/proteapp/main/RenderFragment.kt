package com.vallador.proteapp.main

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.net.toUri
import androidx.fragment.app.Fragment

import com.vallador.proteapp.R
import com.vallador.proteapp.rendered.ModelSurfaceView
import com.vallador.proteapp.rendered.SceneLoader

import java.io.IOException

import org.andresoviedo.util.android.ContentUtils

import timber.log.Timber

/**
 * A simple [Fragment] subclass.
 * Use the [RenderFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RenderFragment : Fragment() {

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment
         *
         * @return A new instance of fragment RenderFragment.
         */
        @JvmStatic
        fun newInstance() =
            RenderFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    /**
     * Null until onActivityCreated builds it, and stays null if that construction throws.
     */
    var gLView: ModelSurfaceView? = null

    /**
     * Handler bound to the main thread
     */
    var handler: Handler? = null

    /**
     * Type of model that is about to be loaded
     */
    var paramType: Int = 0

    /**
     * URI of the model to load
     */
    var paramUri: Uri? = null

    /**
     * Request code for texture loading
     */
    private val REQUEST_CODE_LOAD_TEXTURE = 1000

    /**
     * Model loader
     */
    var scene: SceneLoader? = null

    /**
     * Delay before going to fullscreen mode
     */
    private val FULLSCREEN_DELAY = 10000

    /**
     * Flag that indicates fullscreen mode
     */
    var immersiveMode = true

    /**
     * Background GL clear color. Default is black
     */
    private val backgroundColor = floatArrayOf(0.0f, 0.0f, 0.0f, 1.0f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {

        }
    }

    /**
     * Runs after onCreateView, so requireView() already returns the inflated layout here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A type of -1 and this assets URI make the bundled digestive OBJ the model, whatever
        // arguments were passed.
        paramType = -1
        paramUri = "assets://com.vallador.proteapp/digestive_obj.obj".toUri()

        // Bound to the main looper so work posted through it runs on the UI thread.
        handler = Handler(Looper.getMainLooper())

        // Init scene loader
        scene = SceneLoader(this)
        scene!!.init()

        // The activity is set only for this block, and finally always clears it so the thread
        // keeps no reference to it.
        try {
            ContentUtils.setThreadActivity(activity)
        } catch (ex: IOException) {
            Log.e("ModelActivity", "Error loading texture: " + ex.message, ex)
        } finally {
            ContentUtils.setThreadActivity(null)
        }
        // If creating or attaching the surface view fails, the error is caught and the frame is
        // left empty.
        try {
            gLView = ModelSurfaceView(this)
            requireView().findViewById<FrameLayout>(R.id.mainFrame).addView(gLView)
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Could not create the 3D view")
        }

        // print touch capabilities
        ContentUtils.printTouchCapabilities(requireContext().packageManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_render, container, false)
    }

    override fun onStart() {
        super.onStart()
    }

}
