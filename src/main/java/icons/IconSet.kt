package icons

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder icons: export is an arrow leaving a tray, close a cross. */
object IconSet {
    private val export by lazy { solidIcon("export", 12f to 2f, 18f to 9f, 14f to 9f, 14f to 16f, 10f to 16f, 10f to 9f, 6f to 9f) }
    private val close by lazy {
        solidIcon("close", 5f to 3f, 12f to 10f, 19f to 3f, 21f to 5f, 14f to 12f, 21f to 19f, 19f to 21f, 12f to 14f, 5f to 21f, 3f to 19f, 10f to 12f, 3f to 5f)
    }

    @JvmStatic
    fun export() = export

    @JvmStatic
    fun close() = close
}
