/*
 * Lists the authentication modes: none, or a PIN.
 */
package auth

enum class AuthMode { NONE, PIN }
