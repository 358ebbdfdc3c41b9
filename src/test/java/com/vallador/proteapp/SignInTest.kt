/*
 * Robolectric tests of the sign-in screen's forms and of the profile tab. Each SignInTest starts
 * from an empty Realm session store and a fresh SignActivity. openSignIn can be called again
 * mid-test to clear the store and reopen the screen, while accounts registered earlier stay known
 * to the sign-in service. Success is judged by the stored UserSession, the screen's OK result and
 * finish, and the started MainActivity; failure is judged by field errors and the text of the
 * latest alert dialog.
 */
package com.vallador.proteapp

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vallador.proteapp.login.SignActivity
import com.vallador.proteapp.main.MainActivity
import com.vallador.proteapp.network.UserSession
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryFirst
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private lateinit var sign: SignActivity

    @Before
    fun openSignIn() {
        // Deleting sessions first means any session found later was written during this test.
        UserSession().deleteAll()
        sign = Robolectric.buildActivity(SignActivity::class.java).setup().get()
    }

    private fun field(id: Int) = sign.findViewById<EditText>(id)

    private fun type(id: Int, text: String) = field(id).setText(text)

    private fun pressSign() {
        sign.findViewById<Button>(R.id.signInActionButton).performClick()
        // Lets posted work run before the test inspects the result.
        settle()
    }

    private fun dialogMessage() =
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString()

    /** Switches to the registration form and fills every field, with [email] as the account. */
    private fun fillRegistration(email: String) {
        // The form toggle switches to registration; the registration-only fields stay hidden until
        // then.
        sign.findViewById<TextView>(R.id.alreadyMemeberTextView).performClick()
        settle()
        type(R.id.nameTextView, "Ana")
        type(R.id.paternalTextView, "López")
        type(R.id.maternalTextView, "Ruiz")
        type(R.id.birthdateTextView, "03/05/1980")
        // Spinner positions: state 6 and speciality 1 are stored as Ciudad de México and
        // Pediatría, as the assertion below expects.
        sign.findViewById<Spinner>(R.id.stateSpinner).setSelection(6)
        type(R.id.cityTextView, "Coyoacán")
        type(R.id.licenseTextView, "1234567")
        sign.findViewById<Spinner>(R.id.specialitySpinner).setSelection(1)
        type(R.id.subspecialityTextView, "Neonatología")
        type(R.id.emailTextView, email)
        type(R.id.passwordTextView, "secreta1")
        type(R.id.confirmPasswordTextView, "secreta1")
    }

    private fun assertSignedInAndBackToMain(activity: Activity) {
        // A completed sign-in sets RESULT_OK, finishes the screen and starts MainActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun registrationStoresTheSessionAndSignInChecksThePassword() {
        fillRegistration("ana@example.com")
        pressSign()
        val session = UserSession().queryFirst()!!
        assertEquals(listOf("Ana", "López", "Ruiz", "03/05/1980", "ana@example.com", "Pediatría", "Neonatología",
            "Ciudad de México", "Coyoacán", "1234567"),
            listOf(session.name, session.paternal, session.maternal, session.birthdate, session.email, session.speciality,
                session.subspeciality, session.state, session.city, session.license))
        assertSignedInAndBackToMain(sign)

        // Reopening clears the stored session, so the sign-in that follows is decided by the
        // service's record of the account.
        openSignIn()
        type(R.id.emailTextView, "ana@example.com")
        type(R.id.passwordTextView, "otra")
        pressSign()
        // A wrong password marks the password field, stores nothing and keeps the email form
        // shown.
        assertEquals(sign.getString(R.string.error_wrong_password), field(R.id.passwordTextView).error)
        assertNull(UserSession().queryFirst())
        assertEquals(View.VISIBLE, sign.findViewById<View>(R.id.emailSignContainer).visibility)
        type(R.id.passwordTextView, "secreta1")
        pressSign()
        // The registered password then signs in and stores a session for the account.
        assertEquals("ana@example.com", UserSession().queryFirst()!!.email)
        assertSignedInAndBackToMain(sign)
    }

    @Test
    fun aTakenEmailOrAnUnknownAccountIsRefusedWithAnAlert() {
        fillRegistration("taken@example.com")
        pressSign()
        // The first registration succeeded; the second, on a reopened screen with the same email,
        // is refused.
        openSignIn()
        fillRegistration("taken@example.com")
        pressSign()
        assertEquals(sign.getString(R.string.error_email_taken), dialogMessage())

        openSignIn()
        type(R.id.emailTextView, "nobody@example.com")
        type(R.id.passwordTextView, "secreta1")
        pressSign()
        // An address that was never registered gets the not-found alert instead, and the screen
        // stays open.
        assertEquals(sign.getString(R.string.error_user_not_found), dialogMessage())
        assertEquals(View.VISIBLE, sign.findViewById<View>(R.id.emailSignContainer).visibility)
        assertTrue(!sign.isFinishing)
    }

    @Test
    fun registrationMarksTheFirstBadFieldAndStoresNothing() {
        // Each case fills the whole form and then spoils one field, so only that field can fail;
        // each expected error belongs to that field: required, invalid email or password mismatch.
        val cases = listOf(
            Triple(R.id.nameTextView, "", R.string.error_field_required),
            Triple(R.id.emailTextView, "no-es-un-correo", R.string.error_invalid_email),
            Triple(R.id.confirmPasswordTextView, "distinta", R.string.error_password_mismatch))
        cases.forEach { (id, text, error) ->
            openSignIn()
            fillRegistration("bad@example.com")
            type(id, text)
            pressSign()
            assertEquals(sign.getString(error), field(id).error)
            // A refused form stores no session and leaves the screen open.
            assertNull(UserSession().queryFirst())
            assertTrue(!sign.isFinishing)
        }
    }

    @Test
    fun forgottenPasswordNeedsAKnownEmail() {
        val forgot = sign.findViewById<TextView>(R.id.forgotPasswordTextView)
        forgot.performClick()
        // The empty-field check runs before any service call, so no settle is needed here.
        assertEquals(sign.getString(R.string.error_field_required), field(R.id.emailTextView).error)
        type(R.id.emailTextView, "unknown@example.com")
        forgot.performClick()
        settle()
        // A well-formed address with no account is refused with the same not-found alert as
        // sign-in.
        assertEquals(sign.getString(R.string.error_user_not_found), dialogMessage())
    }

    @Test
    fun theToggleShowsAndHidesTheRegistrationFields() {
        val toggle = sign.findViewById<TextView>(R.id.alreadyMemeberTextView)
        // Fields shown only on the registration form; the sign-in form starts with them gone.
        val registrationOnly = listOf(R.id.nameTextViewContainer, R.id.confirmPasswordTextViewContainer, R.id.stateSpinner)
        registrationOnly.forEach { assertEquals(View.GONE, sign.findViewById<View>(it).visibility) }
        toggle.performClick(); settle()
        registrationOnly.forEach { assertEquals(View.VISIBLE, sign.findViewById<View>(it).visibility) }
        // The forgotten-password link is hidden while registering.
        assertEquals(View.GONE, sign.findViewById<View>(R.id.forgotPasswordTextView).visibility)
        toggle.performClick(); settle()
        registrationOnly.forEach { assertEquals(View.GONE, sign.findViewById<View>(it).visibility) }
    }

    @Test
    fun theBirthDatePickerWritesMonthDayYear() {
        field(R.id.birthdateTextView).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from 0, so month 2 becomes 03 in the month-first text the field
        // shows.
        picker.updateDate(2001, 2, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("03/05/2001", field(R.id.birthdateTextView).text.toString())
    }
}

/**
 * Profile tab tests: signed out, the tab offers access and the intro video; signed in, it shows
 * the stored session's data.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private fun openProfile(signedIn: Boolean): Activity {
        val activity = launchApp(signedIn).get()
        // Selecting the profile tab runs the navigation listener as a tap would.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        settle()
        return activity
    }

    @Test
    fun signedOutTheProfileOffersAccessAndPlaysTheIntro() {
        val activity = openProfile(signedIn = false)
        val access = activity.findViewById<Button>(R.id.accessButton)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.accessContainer).visibility)
        // The intro clip plays in place from its raw resource.
        assertEquals("android.resource://com.vallador.proteapp/${R.raw.que_es_prote}",
            shadowOf(activity.findViewById<android.widget.VideoView>(R.id.videoView)).videoURIString)
        access.performClick()
        assertEquals(SignActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<TextView>(R.id.explanationVideo).performClick()
        // The explanation link opens the full-screen player.
        assertEquals(FullscreenActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun signedInTheProfileShowsTheStoredSession() {
        val activity = openProfile(signedIn = true)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dataContainer).visibility)
        // Signed in, the access button is hidden and the session's details are shown.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.accessButton).visibility)
        assertEquals("Ana", activity.findViewById<TextView>(R.id.nameText).text)
        assertEquals("ana@example.com", activity.findViewById<TextView>(R.id.emailText).text)
        activity.findViewById<TextView>(R.id.privacyText).performClick()
        // The privacy link opens the web viewer.
        assertEquals("com.vallador.proteapp.network.WebViewActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
