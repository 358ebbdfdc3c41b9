// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generated
// from res/layout/activity_main.xml; that plugin does not exist for current Kotlin. Each property
// finds its view by its R.id.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import com.vallador.proteapp.R

/**
 * Searches on every read; the plugin cached found views.
 */
val Activity.rotatingBanner: EditText get() = findViewById(R.id.rotatingBanner)
val Activity.mainIcon: ImageView get() = findViewById(R.id.mainIcon)
