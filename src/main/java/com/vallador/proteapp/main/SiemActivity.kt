/*
 * Screen with an animated background and one button that opens a medical-evaluation web page in
 * WebViewActivity. Callers start it for a result with request code 433. Both back and up
 * navigation end it.
 */
package com.vallador.proteapp.main

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.vallador.proteapp.R
import com.vallador.proteapp.network.WebViewActivity

class SiemActivity : AppCompatActivity() {

    companion object {
        fun startActivity(activity: Activity) {
            // The caller receives request code 433 in onActivityResult. No result is set here, so
            // the caller gets RESULT_CANCELED.
            activity.startActivityForResult(Intent(activity, SiemActivity::class.java), 433)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_siem)
        // The toolbar must be installed as the support action bar first; until then,
        // supportActionBar is null and the up arrow would not appear.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Forzamos las flechas al seleccionar una opción, hacia atrás
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Forzamos las flechas al seleccionar una opción, hacia atrás
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // The cast requires the container background to be an AnimationDrawable. It uses the same
        // 10 ms and 5000 ms fades as the profile screen.
        val animationDrawable = findViewById<RelativeLayout>(R.id.siemContainer).background as AnimationDrawable
        animationDrawable.setEnterFadeDuration(10)
        animationDrawable.setExitFadeDuration(5000)
        animationDrawable.start()

        findViewById<Button>(R.id.mainSiemButton).setOnClickListener {
            WebViewActivity.startActivity(this,"https://portal.example/", "Evaluacion Médica", openInternal = true)
        }
    }

    /**
     * The up arrow reuses back handling, so both paths end the activity the same way.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * finish() closes the activity, which hands control back to the caller waiting on request 433.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
