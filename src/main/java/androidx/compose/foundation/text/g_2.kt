// The app's own lambda that R8 filed under this shrunk name (SwitchLambda's last kind): kind 9
// hands the items it captured, as they are when it is called, to whoever the focus left.
package androidx.compose.foundation.text

class g_2(private val kind: Int, private val items: List<*>) : () -> Any? {
    override fun invoke(): Any? = items.toList()
}
