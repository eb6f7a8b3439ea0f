/*
 * Models whether the signed-in account is known: NoUser gives a null user, and reading
 * UnknownUser's user throws NullPointerException.
 */
package auth.state

import app.account.UserAccount

sealed class AuthState {
    data object UnknownUser : AuthState() {
        override val user: UserAccount
            get() = throw NullPointerException()
    }

    data object NoUser : AuthState() {
        override val user: UserAccount?
            get() = null
    }

    abstract val user: UserAccount?
}
