// Coil's ImageLoader and SingletonImageLoader under the shrunk names SwitchLambda 12 uses.
package coil3

typealias q_2 = ImageLoader

/** SingletonImageLoader: its reference [a] holds the app's loader; set hands on to setUnsafe. */
object b0 {
    object a {
        fun set(loader: ImageLoader) = SingletonImageLoader.setUnsafe(loader)
    }
}
