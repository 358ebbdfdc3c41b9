/*
 * Base for sign-in screens that checks the sign-in, registration and forgotten-password forms and
 * then calls the sign-in service synchronously. Each attempt first runs fieldsValid, which marks
 * at most one field and stops the attempt. Only then does it go through callService, which
 * disables the UI, shows progress, runs the call and turns a SignInException into a listener
 * callback. The screen must call setupListener first; until then every callback is skipped, so
 * even a successful sign-in reaches no one.
 */
package com.vallador.proteapp.login

import android.util.Patterns
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.vallador.proteapp.R

import signin.SignInService

/**
 * Checks the sign-in, registration and forgotten-password forms and talks to the sign-in service;
 * the screen answers through its OnAuthListener.
 */
abstract class AuthActivity : AppCompatActivity() {

    interface OnAuthListener {
        fun enableUI(enabled: Boolean)
        fun signUpOnServer(token: String, messagingId: String?)
        fun removeAllUIErrors()
        fun wrongPassword()
        fun showOKAlert(title: Int, message: Int)
        fun showOKAlert(title: String, message: String)
        fun hideSoftKeyboard()
        fun toggleProgressIndicator(show: Boolean)
    }

    private var mListener: OnAuthListener? = null
    var formType = "login"
    var mWaitingConfirmation = false
    var mCurrentLoginProvider = ""

    fun setupListener(listener: OnAuthListener) {
        mListener = listener
    }

    fun setStatusBarColor(colorRes: Int) {
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }

    fun attemptEmailSign(email: EditText, password: EditText) {
        if (!fieldsValid(listOf(email, password), email, password, null)) return
        // On success the token returned by the service goes to signUpOnServer with no messaging
        // id; a failure is thrown before that call and is handled in callService.
        callService { mListener?.signUpOnServer(SignInService.signIn(email.text.toString(), password.text.toString()), null) }
    }

    fun attemptRegistration(name: EditText, paternal: EditText, maternal: EditText, birthdate: EditText,
                            subspeciality: EditText, license: EditText, email: EditText, city: EditText,
                            password: EditText, confirmPassword: EditText) {
        // Checked in the order the form shows them; the subspeciality may stay empty.
        val required = listOf(name, paternal, maternal, birthdate, city, license, email, password, confirmPassword)
        if (!fieldsValid(required, email, password, confirmPassword)) return
        callService { mListener?.signUpOnServer(SignInService.createAccount(email.text.toString(), password.text.toString()), null) }
    }

    fun attemptPasswordForgot(email: EditText) {
        // Only the email is required here, so an empty field shows the required error before the
        // address format is checked.
        if (!fieldsValid(listOf(email), email, null, null)) return
        callService {
            SignInService.sendPasswordReset(email.text.toString())
            // This path hides the progress indicator itself; callService does not hide it when a
            // sign-in or registration succeeds.
            mListener?.toggleProgressIndicator(false)
            mListener?.showOKAlert(getString(R.string.reset_title), getString(R.string.reset_sent, email.text.toString()))
        }
    }

    /**
     * Clears the old errors, then marks the first empty field, a bad email or a confirmation that
     * differs from the password. Returns whether the form may be sent.
     */
    private fun fieldsValid(required: List<EditText>, email: EditText, password: EditText?, confirmPassword: EditText?): Boolean {
        mListener?.removeAllUIErrors()
        // Every field that markError can mark is in the required list for all three callers, so
        // this also clears the previous attempt's mark.
        required.forEach { it.error = null }
        val empty = required.firstOrNull { it.text.isNullOrBlank() }
        // The first failing rule wins: with every field filled but a malformed email and a
        // mismatched confirmation, only the email is marked.
        return when {
            empty != null -> markError(empty, R.string.error_field_required)
            !Patterns.EMAIL_ADDRESS.matcher(email.text.toString()).matches() -> markError(email, R.string.error_invalid_email)
            confirmPassword != null && confirmPassword.text.toString() != password?.text.toString() ->
                markError(confirmPassword, R.string.error_password_mismatch)
            else -> true
        }
    }

    private fun markError(field: EditText, message: Int): Boolean {
        field.error = getString(message)
        field.requestFocus()
        // Returning false lets a when branch end validation directly.
        return false
    }

    /**
     * Shows the progress indicator while the service runs; a failure hides it again and tells the
     * user why.
     */
    private fun callService(call: () -> Unit) {
        mCurrentLoginProvider = "password"
        mListener?.enableUI(false)
        mListener?.toggleProgressIndicator(true)
        try {
            call()
        } catch (e: SignInService.SignInException) {
            mListener?.toggleProgressIndicator(false)
            when (e.failure) {
                SignInService.Failure.WRONG_PASSWORD -> mListener?.wrongPassword()
                SignInService.Failure.UNKNOWN_EMAIL -> mListener?.showOKAlert(R.string.error_title, R.string.error_user_not_found)
                SignInService.Failure.EMAIL_TAKEN -> mListener?.showOKAlert(R.string.error_title, R.string.error_email_taken)
            }
        } finally {
            // Runs on success, on a handled failure and on any other exception, which still
            // propagates after the UI is enabled again.
            mListener?.enableUI(true)
        }
    }
}
