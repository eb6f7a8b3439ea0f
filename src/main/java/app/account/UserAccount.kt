/*
 * Gives login.ui.AuthResult the name UserAccount in this package.
 */
package app.account

typealias UserAccount = login.ui.AuthResult
