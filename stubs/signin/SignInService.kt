// Stand-in for the sign-in service, which is not rebuilt: it keeps email accounts in memory for the
// life of the process, with no account built in, and hands out a random token on success.
package signin

import java.util.UUID

object SignInService {
    enum class Failure { EMAIL_TAKEN, UNKNOWN_EMAIL, WRONG_PASSWORD }

    class SignInException(val failure: Failure) : Exception(failure.name)

    private val passwords = mutableMapOf<String, String>()

    /** Creates the account and returns its token; fails for an email already there. */
    @Synchronized
    fun createAccount(email: String, password: String): String {
        if (email in passwords) throw SignInException(Failure.EMAIL_TAKEN)
        passwords[email] = password
        return UUID.randomUUID().toString()
    }

    /** Returns a token; fails for an unknown email or a wrong password. */
    @Synchronized
    fun signIn(email: String, password: String): String {
        val stored = passwords[email] ?: throw SignInException(Failure.UNKNOWN_EMAIL)
        if (stored != password) throw SignInException(Failure.WRONG_PASSWORD)
        return UUID.randomUUID().toString()
    }

    /** Accepts a reset for a known email; fails for an unknown one. */
    @Synchronized
    fun sendPasswordReset(email: String) {
        if (email !in passwords) throw SignInException(Failure.UNKNOWN_EMAIL)
    }
}
