// The app's own semantics click action that R8 filed under this shrunk name (SwitchLambda 25):
// kind 3 runs the captured action and reports the click handled.
package androidx.compose.material3

class k1_2(private val kind: Int, private val action: () -> Any?) : () -> Boolean {
    override fun invoke(): Boolean {
        action()
        return true
    }
}
