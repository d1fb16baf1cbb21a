// The shrunk error helper SwitchLambda 26 calls: throws IllegalStateException with the message.
package checks

object Errors {
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)
}
