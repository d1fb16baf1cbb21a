// Coil's SingletonImageLoader under the shrunk name SwitchLambda 12 uses.
package coil3

/** SingletonImageLoader: its reference [a] holds the app's loader; set hands on to setUnsafe. */
object b0 {
    object a {
        fun set(loader: ImageLoader) = SingletonImageLoader.setUnsafe(loader)
    }
}
