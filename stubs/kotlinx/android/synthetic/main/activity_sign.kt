// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generated
// from res/layout/activity_sign.xml; that plugin does not exist for current Kotlin. Each property
// finds its view by its R.id.
package kotlinx.android.synthetic.main.activity_sign

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.vallador.proteapp.R

/**
 * Each property searches the layout on every read, whereas the plugin's properties cached found
 * views per activity.
 */
val Activity.nameTextView: EditText get() = findViewById(R.id.nameTextView)
val Activity.paternalTextView: EditText get() = findViewById(R.id.paternalTextView)
val Activity.maternalTextView: EditText get() = findViewById(R.id.maternalTextView)
val Activity.birthdateTextView: EditText get() = findViewById(R.id.birthdateTextView)
val Activity.cityTextView: EditText get() = findViewById(R.id.cityTextView)
val Activity.licenseTextView: EditText get() = findViewById(R.id.licenseTextView)
val Activity.subspecialityTextView: EditText get() = findViewById(R.id.subspecialityTextView)
val Activity.emailTextView: EditText get() = findViewById(R.id.emailTextView)
val Activity.passwordTextView: EditText get() = findViewById(R.id.passwordTextView)
val Activity.confirmPasswordTextView: EditText get() = findViewById(R.id.confirmPasswordTextView)
val Activity.specialitySpinner: Spinner get() = findViewById(R.id.specialitySpinner)
val Activity.stateSpinner: Spinner get() = findViewById(R.id.stateSpinner)
val Activity.forgotPasswordTextView: TextView get() = findViewById(R.id.forgotPasswordTextView)
val Activity.alreadyMemeberTextView: TextView get() = findViewById(R.id.alreadyMemeberTextView)
val Activity.signInActionButton: Button get() = findViewById(R.id.signInActionButton)
val Activity.nameTextViewContainer: View get() = findViewById(R.id.nameTextViewContainer)
val Activity.paternalTextViewContainer: View get() = findViewById(R.id.paternalTextViewContainer)
val Activity.maternalTextViewContainer: View get() = findViewById(R.id.maternalTextViewContainer)
val Activity.birthdateTextViewContainer: View get() = findViewById(R.id.birthdateTextViewContainer)
val Activity.cityTextViewContainer: View get() = findViewById(R.id.cityTextViewContainer)
val Activity.licenseTextViewContainer: View get() = findViewById(R.id.licenseTextViewContainer)
val Activity.subspecialityTextViewContainer: View get() = findViewById(R.id.subspecialityTextViewContainer)
val Activity.confirmPasswordTextViewContainer: View get() = findViewById(R.id.confirmPasswordTextViewContainer)
val Activity.verticalLineView: View get() = findViewById(R.id.verticalLineView)
val Activity.emailSignContainer: View get() = findViewById(R.id.emailSignContainer)
val Activity.optionsContainer: View get() = findViewById(R.id.optionsContainer)
val Activity.lottie: View get() = findViewById(R.id.lottie)
val Activity.progressLottie: View get() = findViewById(R.id.progressLottie)
