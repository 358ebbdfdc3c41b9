/*
 * Shows the user's profile screen, chosen by whether a UserSession is stored in Realm. When no
 * session exists, it plays a looping explainer video from a raw resource and shows a sign-in
 * button. When a session exists, it shows an animated background and fills text fields from the
 * stored session. It also wires up contact and privacy links. onActivityCreated does the one-time
 * setup after the view is inflated. onStart, which runs after it, re-reads the session and
 * restarts the video only if it is not already playing. The two methods share no state; each
 * queries the session on its own.
 */
package com.vallador.proteapp.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.core.net.toUri
import androidx.fragment.app.Fragment

import com.facebook.drawee.view.SimpleDraweeView
import com.vallador.proteapp.FullscreenActivity
import com.vallador.proteapp.R
import com.vallador.proteapp.login.SignActivity
import com.vallador.proteapp.network.UserSession
import com.vallador.proteapp.network.WebViewActivity
import com.vicpin.krealmextensions.queryFirst

/**
 * A simple [Fragment] subclass.
 * Use the [ProfileFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProfileFragment : Fragment() {

    /**
     * The fragment is created with an empty arguments bundle; nothing shown here reads those
     * arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            ProfileFragment().apply {
                arguments = Bundle().apply {}
            }
    }

    /**
     * The view inflated here is what requireView() returns later; requireView() throws if it is
     * called before this view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    /**
     * Restarts the explainer video for signed-out users whenever the fragment becomes visible
     * again.
     */
    override fun onStart() {
        super.onStart()
        // queryFirst yields the first stored UserSession or null; null is treated as signed out.
        val session = UserSession().queryFirst()
        if (session == null) {
            // The isPlaying check keeps an already running video from being reset to the start.
            if (!requireView().findViewById<VideoView>(R.id.videoView).isPlaying) {
                // Raw video resource id
                val path = "android.resource://${context?.packageName}/${R.raw.que_es_prote}"
                requireView().findViewById<VideoView>(R.id.videoView).setVideoURI(path.toUri())
                // Looping is set in the prepared listener because the MediaPlayer is only handed
                // over once preparation finishes.
                requireView().findViewById<VideoView>(R.id.videoView)
                    .setOnPreparedListener { mediaPlayer -> mediaPlayer.isLooping = true }
                requireView().findViewById<VideoView>(R.id.videoView).start()
            }
        }
    }

    /**
     * Runs after onCreateView, so requireView() is valid, and before onStart.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val session = UserSession().queryFirst()
        if (session == null) {
            // Raw video resource id
            val path = "android.resource://${context?.packageName}/${R.raw.que_es_prote}"
            requireView().findViewById<VideoView>(R.id.videoView).setVideoURI(path.toUri())
            requireView().findViewById<VideoView>(R.id.videoView).setOnPreparedListener { mediaPlayer -> mediaPlayer.isLooping = true }
            requireView().findViewById<VideoView>(R.id.videoView).start()

            // The sign-in screen is launched through the host activity, which is passed in, not
            // through this fragment.
            requireView().findViewById<Button>(R.id.accessButton).setOnClickListener {
                SignActivity.startActivityForResult(activity)
            }
            requireView().findViewById<LinearLayout>(R.id.accessContainer).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.explanationVideo).setOnClickListener {
                // Opens the same raw video fullscreen, titled with the question shown.
                FullscreenActivity.startActivityForResult(activity!!, R.raw.que_es_prote, "¿Qué es proteapp")
            }
        } else {
            // The container background must be an AnimationDrawable, or this cast throws. A 10 ms
            // enter fade and a 5000 ms exit fade give each frame change a slow cross-fade.
            val container = requireView().findViewById<RelativeLayout>(R.id.mainContainer)
            val animationDrawable = container.background as AnimationDrawable
            animationDrawable.setEnterFadeDuration(10)
            animationDrawable.setExitFadeDuration(5000)
            animationDrawable.start()
            // Reverses the signed-out layout: the video and access controls are hidden, and the
            // drawee background and data fields are shown.
            requireView().findViewById<TextView>(R.id.explanationVideo).visibility = View.GONE
            requireView().findViewById<VideoView>(R.id.videoView).visibility = View.GONE
            requireView().findViewById<SimpleDraweeView>(R.id.backgroundDrawee).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.accessContainer).visibility = View.GONE
            requireView().findViewById<Button>(R.id.accessButton).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.dataContainer).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.emailText).text = session.email
            requireView().findViewById<TextView>(R.id.nameText).text = session.name
            requireView().findViewById<TextView>(R.id.paternalText).text = session.paternal
            requireView().findViewById<TextView>(R.id.maternalText).text = session.maternal
            requireView().findViewById<TextView>(R.id.birthdateText).text = session.birthdate
            requireView().findViewById<TextView>(R.id.stateText).text = session.state
            requireView().findViewById<TextView>(R.id.cityText).text = session.city
            requireView().findViewById<TextView>(R.id.licenseText).text = session.license
            requireView().findViewById<TextView>(R.id.specialityText).text = session.speciality
            requireView().findViewById<TextView>(R.id.subspecialityText).text = session.subspeciality
            requireView().findViewById<TextView>(R.id.contactText).setOnClickListener {
                // ACTION_SENDTO with a mailto URI offers only apps that handle email, with the
                // subject taken from the query string.
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                emailIntent.data = "mailto:contacto@company.example?subject=Contacto Proteapp".toUri()
                // If no app can handle the intent, the ActivityNotFoundException is swallowed and
                // the tap does nothing.
                try {
                    startActivity(emailIntent)
                } catch (ex: ActivityNotFoundException) {
                }
            }
            requireView().findViewById<TextView>(R.id.privacyText).setOnClickListener {
                // Opens the privacy policy page in WebViewActivity, with the given title.
                WebViewActivity.startActivity(activity!!, "https://company.example/aviso_privacidad.php", "Política de privacidad")
            }
        }
    }
}
