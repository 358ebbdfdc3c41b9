/*
 * Runs a single form that switches between email login and registration of a doctor's personal and
 * practice details, over an animated background. Clicks go to the AuthActivity methods
 * attemptEmailSign, attemptRegistration and attemptPasswordForgot, which report back through the
 * hooks overridden here: toggleProgressIndicator, the alert methods, wrongPassword,
 * removeAllUIErrors and signUpOnServer. signUpOnServer copies the form fields and spinner choices
 * into a UserSession, saves it with the Realm extension, then opens MainActivity and finishes with
 * RESULT_OK. formType, mCurrentLoginProvider and mWaitingConfirmation are shared state read and
 * written both here and in AuthActivity.
 */
package com.vallador.proteapp.login

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.RelativeLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.common.GoogleApiAvailability
import com.vallador.proteapp.AppStart
import com.vallador.proteapp.R
import com.vallador.proteapp.main.MainActivity
import com.vallador.proteapp.network.UserSession
import com.vallador.proteapp.utils.hideActivityKeyboard
import com.vicpin.krealmextensions.save

import kotlinx.android.synthetic.main.activity_sign.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import timber.log.Timber

class SignActivity : AuthActivity() , AuthActivity.OnAuthListener {
    /**
     * Holds the last value passed to toggleProgressIndicator, so a repeated call with the same
     * value leaves the views alone. It starts false, which matches the form being visible.
     */
    private var lastIndicatorState = false
    /**
     * hideSoftKeyboard does nothing unless this is true.
     */
    var mKeyboardShown = false

    /**
     * Becomes true only in signUpOnServer, after the session is saved. From then on, a back press
     * goes on to MainActivity with RESULT_OK instead of leaving the sign screen.
     */
    var finished = false

    /**
     * Holds the one dialog on screen. Every show method dismisses the current dialog before
     * replacing it, so alerts never stack.
     */
    var mDialog: MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        AppStart.mainComponent.inject(this)
        setContentView(R.layout.activity_sign)
        val layout: RelativeLayout = findViewById(R.id.mainBack)
        // The layout's background must be an AnimationDrawable, or this cast throws. With a 10 ms
        // fade-in and a 5000 ms fade-out, each frame blends slowly into the next.
        val animation: AnimationDrawable = layout.background as AnimationDrawable
        animation.setEnterFadeDuration(10)
        animation.setExitFadeDuration(5000)
        animation.start()

        // Registers this activity as the OnAuthListener, so the overridden hooks below receive the
        // auth results.
        setupListener(this)

        setStatusBarColor(R.color.colorPrimaryDark)
        // The form starts in "login". toggleSignIn and onSignClick only tell "login" and
        // "registration" apart.
        formType = "login"
        signInActionButton.setOnClickListener{onSignClick()}
        forgotPasswordTextView.setOnClickListener {
            attemptPasswordForgot(emailTextView)
        }
        alreadyMemeberTextView.setOnClickListener{ toggleSignIn() }
        // Prompts the user to install or update Google Play services if they are missing. onResume
        // repeats this check.
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this)

        addItemsOnSpecialitySpinner()
        // Besides the state list, this also wires the birthdate field to its date picker.
        addItemsOnMexStateSpinner()

    }

    //add items into spinner dynamically
    private fun addItemsOnSpecialitySpinner() {

        // The selected text is sent exactly as written here as "speciality" by signUpOnServer.
        val list = arrayListOf<String>()
        list.add("Medicina General")
        list.add("Pediatría")
        list.add("Gastroenterólogo")
        list.add("Otro")

        val dataAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        specialitySpinner.adapter = dataAdapter
    }

    /**
     * Formats myCalendar as month/day/year. For example, 5 March 1990 becomes "03/05/1990", and
     * signUpOnServer stores that text as the birthdate.
     */
    fun updateBirthdate(){
        val formatCalendar = "MM/dd/yyyy"

        val sdf = SimpleDateFormat(formatCalendar, Locale.getDefault())

        birthdateTextView.setText(sdf.format(myCalendar.time))
    }

    //add items into spinner dynamically
    fun addItemsOnMexStateSpinner() {

        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            // Store the date chosen by the user
            myCalendar.set(Calendar.YEAR, year)
            // DatePickerDialog gives a zero-based month, the same as Calendar.MONTH, so it is
            // copied without adjustment.
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            updateBirthdate()
        }


        // The picker opens on myCalendar's date: today on the first open, then the last date
        // chosen.
        birthdateTextView.setOnClickListener {
            // Get date from calendar
            val year = myCalendar.get(Calendar.YEAR)
            val month = myCalendar.get(Calendar.MONTH)
            val day = myCalendar.get(Calendar.DAY_OF_MONTH)
            val datePickerDialog = DatePickerDialog(this,  dateSetListener,year, month, day)
            datePickerDialog.show()
        }

        // There are 32 entries, stored as "state" with the spelling shown here.
        val list = ArrayList<String>()
        list.add("Aguascalientes")
        list.add("Baja California Norte")
        list.add("Baja California Sur")
        list.add("Campeche")
        list.add("Chiapas")
        list.add("Chihuaha")
        list.add("Ciudad de México")
        list.add("Coahuila")
        list.add("Colima")
        list.add("Durango")
        list.add("Guanajuato")
        list.add("Guerrero")
        list.add("Hidalgo")
        list.add("Jalisco")
        list.add("Estado de México")
        list.add("Michoacan")
        list.add("Morelos")
        list.add("Nayarit")
        list.add("Nuevo León")
        list.add("Oaxaca")
        list.add("Puebla")
        list.add("Querétaro")
        list.add("Quintana Roo")
        list.add("San luis potosí")
        list.add("Sinaloa")
        list.add("Sonora")
        list.add("Tabasco")
        list.add("Tamaulipas")
        list.add("Tlaxcala")
        list.add("Veracruz")
        list.add("Yucatán")
        list.add("Zacatecas")
        val dataAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        stateSpinner.adapter = dataAdapter

        // Preselecting the first state means selectedItem already holds a value when
        // signUpOnServer reads it.
        stateSpinner.setSelection(0)
    }



    /**
     * Created when the activity is constructed, before onCreate. It holds the chosen birthdate and
     * supplies the picker's starting date.
     */
    val myCalendar = Calendar.getInstance()

    /**
     * Asks the user to confirm leaving a pending confirmation. OK clears mWaitingConfirmation and
     * then runs function. Cancel only closes the dialog, so the waiting state stays and nothing
     * runs. The message depends on whether formType is "phone".
     */
    private fun showOnWaitingMessageError(function: () -> Unit) {
        this.showOKCancelAlert(R.string.error_waiting_message,
                if (formType == "phone")
                    R.string.error_different_phone
                else
                    R.string.error_change_sign_method) {
            mWaitingConfirmation = false
            function.invoke()
        }
    }

    /**
     * While a phone confirmation is pending, coreFunction runs only after the user accepts the
     * dialog. On that path the provider is not changed and no progress indicator is shown.
     * Otherwise the provider is set, focus is cleared, progress is shown if showProgress is true
     * (the default), and coreFunction runs.
     */
    private fun sign(provider: String, showProgress: Boolean = true, usernameValidated: Boolean = false, coreFunction: () -> Unit) {
        if (mWaitingConfirmation && mCurrentLoginProvider == "phone") {
            showOnWaitingMessageError { coreFunction.invoke() }
        } else {
            Timber.d("Attempting Sign In (or up)")
            setProviderAndClearFocus(provider)
            toggleProgressIndicator(showProgress)
            coreFunction.invoke()
        }
    }



    private fun setProviderAndClearFocus(provider: String) {
        mCurrentLoginProvider = provider
        // Clearing focus touches views, so it is posted to the UI thread. This lets the method be
        // called from any thread.
        runOnUiThread {
            this.window?.currentFocus?.clearFocus()
        }
    }

    private fun onSignClick() {
        // Registration checks every text field, and signUpOnServer stores them with both
        // spinners' choices; login uses only email and password.
        if (formType == "registration")
            attemptRegistration(nameTextView,paternalTextView,maternalTextView,
            birthdateTextView,subspecialityTextView,licenseTextView,emailTextView,
                cityTextView,passwordTextView,confirmPasswordTextView
            )
        else
            attemptEmailSign(emailTextView, passwordTextView)
    }

    override fun onResume() {
        super.onResume()
        // Checks again on return, for example after the user comes back from the Play services
        // update prompt.
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this)
    }

    override fun enableUI(enabled: Boolean) {
    }

    /**
     * Shows the button if it was hidden, then flips formType and shows or hides the
     * registration-only fields to match. The flip is posted to the UI thread because it changes
     * views.
     */
    private fun toggleSignIn() = runOnUiThread{
        if (signInActionButton.visibility == View.GONE)
            signInActionButton.visibility = View.VISIBLE
        if (formType == "login") {
            formType = "registration"
            signInActionButton.text  = getText(R.string.sign_in)
            alreadyMemeberTextView.text = getText(R.string.already_a_memeber_login)
            nameTextView.visibility = View.VISIBLE
            nameTextViewContainer.visibility  = View.VISIBLE
            paternalTextView.visibility  = View.VISIBLE
            paternalTextViewContainer.visibility  = View.VISIBLE
            maternalTextView.visibility  = View.VISIBLE
            maternalTextViewContainer.visibility  = View.VISIBLE
            birthdateTextView.visibility  = View.VISIBLE
            birthdateTextViewContainer.visibility  = View.VISIBLE
            stateSpinner.visibility  = View.VISIBLE
            cityTextView.visibility  = View.VISIBLE
            cityTextViewContainer.visibility  = View.VISIBLE
            licenseTextViewContainer.visibility  = View.VISIBLE
            specialitySpinner.visibility  = View.VISIBLE
            subspecialityTextView.visibility  = View.VISIBLE
            subspecialityTextViewContainer.visibility  = View.VISIBLE
            licenseTextViewContainer.visibility  = View.VISIBLE
            licenseTextView.visibility  = View.VISIBLE
            confirmPasswordTextView.visibility = View.VISIBLE
            confirmPasswordTextViewContainer.visibility = View.VISIBLE
            forgotPasswordTextView.visibility = View.GONE
            verticalLineView.visibility = View.GONE
        } else {
            formType = "login"
            confirmPasswordTextView.visibility = View.GONE
            confirmPasswordTextViewContainer.visibility = View.GONE
            alreadyMemeberTextView.text = getText(R.string.not_a_memeber_register)
            nameTextView.visibility = View.GONE
            nameTextViewContainer.visibility  = View.GONE
            paternalTextView.visibility  = View.GONE
            paternalTextViewContainer.visibility  = View.GONE
            maternalTextView.visibility  = View.GONE
            maternalTextViewContainer.visibility  = View.GONE
            birthdateTextView.visibility  = View.GONE
            birthdateTextViewContainer.visibility  = View.GONE
            stateSpinner.visibility  = View.GONE
            cityTextView.visibility  = View.GONE
            cityTextViewContainer.visibility  = View.GONE
            licenseTextViewContainer.visibility  = View.GONE
            specialitySpinner.visibility  = View.GONE
            subspecialityTextView.visibility  = View.GONE
            subspecialityTextViewContainer.visibility  = View.GONE
            licenseTextViewContainer.visibility  = View.GONE
            licenseTextView.visibility  = View.GONE
            confirmPasswordTextView.visibility = View.GONE
            confirmPasswordTextViewContainer.visibility = View.GONE
            // In login mode, the forgot-password link and its divider appear only when the current
            // provider is "password".
            if (mCurrentLoginProvider == "password"){
                forgotPasswordTextView.visibility = View.VISIBLE
                verticalLineView.visibility = View.VISIBLE
            } else {
                forgotPasswordTextView.visibility = View.GONE
                verticalLineView.visibility = View.GONE
            }
        }
    }

    /**
     * Reads each field's text as typed and each spinner's selectedItem. It builds the session,
     * saves it, and then leaves for MainActivity. finished is set before navigating, so a back
     * press during the transition also ends in MainActivity.
     */
    override fun signUpOnServer(token:String, messagingId: String?) {
        val params = HashMap<String,String>()
        params["name"] = nameTextView.text.toString()
        params["paternal"] = paternalTextView.text.toString()
        params["maternal"] = maternalTextView.text.toString()
        params["birthdate"] = birthdateTextView.text.toString()
        params["email"] = emailTextView.text.toString()
        params["speciality"] = specialitySpinner.selectedItem.toString()
        params["subspeciality"] = subspecialityTextView.text.toString()
        params["state"] = stateSpinner.selectedItem.toString()
        params["city"] = cityTextView.text.toString()
        params["license"] = licenseTextView.text.toString()
        // The constructor arguments are positional: name, paternal, maternal, birthdate, email,
        // speciality, subspeciality, state, city, license. The map keys only label the values, so
        // this order must match UserSession's parameters.
        UserSession(params["name"], params["paternal"], params["maternal"], params["birthdate"], params["email"],
                params["speciality"], params["subspeciality"], params["state"], params["city"], params["license"]).save()
        finished = true
        finishAndSetResultOK()
    }

    private fun finishAndSetResultOK() {
        // The result is set before finish so that the caller started through
        // startActivityForResult receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        val main = Intent(this, MainActivity::class.java)
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main)
        finish()
    }

    /**
     * After a finished registration, back takes the same exit as a completed sign-up. Before that,
     * it behaves as usual.
     */
    override fun onBackPressed() {
        if (finished)
            finishAndSetResultOK()
        else
            super.onBackPressed()
    }

    /**
     * Clears errors only on the email and password fields, then hides the keyboard.
     */
    override fun removeAllUIErrors() {
        runOnUiThread {
            passwordTextView?.error = null
            emailTextView?.error = null
            hideSoftKeyboard()
        }
    }

    /**
     * Sets the error and then requests focus so the message shows on the password field. This
     * method is not posted to the UI thread, so it must be called from the UI thread.
     */
    override fun wrongPassword() {
        passwordTextView?.error = getString(R.string.error_wrong_password)
        passwordTextView.requestFocus()
    }


    /**
     * The dialog cannot be cancelled, so only its OK button closes it.
     */
    override fun showOKAlert(title: Int, message: Int) = runOnUiThread {
        mDialog?.dismiss()
        mDialog = MaterialDialog(this).title(res = title).message(res = message)
                .positiveButton(res = R.string.ok)
        mDialog?.setCancelable(false)
        mDialog?.show()
    }

    /**
     * OK runs positive. Cancel only closes the dialog. Tapping outside does nothing because the
     * dialog is not cancelable.
     */
    private fun showOKCancelAlert(title: Int, message: Int, positive: () -> Unit) = runOnUiThread {
        mDialog?.dismiss()
        mDialog = MaterialDialog(this).title(res = title).message(res = message)
                .positiveButton(res = R.string.ok,click = { positive() }).negativeButton(res = R.string.cancel)
        mDialog?.setCancelable(false)
        mDialog?.show()
    }

    override fun showOKAlert(title: String, message: String) = runOnUiThread {
        mDialog?.dismiss()
        mDialog = MaterialDialog(this).title(text = title).message(text = message)
                .positiveButton(res = R.string.ok)
        mDialog?.setCancelable(false)
        mDialog?.show()
    }

    /**
     * Hides the keyboard using the focused view's window token. If nothing holds focus afterwards,
     * it calls toggleSoftInput, which flips the keyboard's state instead of hiding it.
     */
    override fun hideSoftKeyboard() {
        runOnUiThread {
            if (mKeyboardShown) {
                val inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val focus = this.currentFocus
                inputManager.hideSoftInputFromWindow(focus?.windowToken, 0)
                if (this.currentFocus == null) {
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                }
            }
        }
    }

    /**
     * Views change only when show differs from the last state. For example, calls with true, true,
     * false swap the views on the first and third calls only. Showing progress hides the form, the
     * options and the idle animation, and shows the progress animation.
     */
    override fun toggleProgressIndicator(show: Boolean) {
        runOnUiThread {
            if (show != lastIndicatorState) {
                if (show) {
                    hideSoftKeyboard()
                    emailSignContainer.visibility = View.GONE
                    optionsContainer.visibility = View.GONE
                    lottie.visibility = View.GONE
                    progressLottie.visibility = View.VISIBLE
                } else {
                    emailSignContainer.visibility = View.VISIBLE
                    optionsContainer.visibility = View.VISIBLE
                    lottie.visibility = View.VISIBLE
                    progressLottie.visibility = View.GONE
                    hideActivityKeyboard(this)
                }
            }
            // Recorded on every call, including calls that change nothing.
            lastIndicatorState = show
        }
    }

    private fun validateUsername(successFunction: () -> Unit) {
    }

    companion object {
        /**
         * The caller compares this code in onActivityResult to recognise the result from
         * finishAndSetResultOK.
         */
        const val REQUEST_CODE = 300
        const val USER_SESSION = "user_session"
        /**
         * Starts this screen for a result through the given activity, so the RESULT_OK returns to
         * that activity.
         */
        fun startActivityForResult(activity: Activity?) {
            val intent = Intent(activity, SignActivity::class.java)
            activity?.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
