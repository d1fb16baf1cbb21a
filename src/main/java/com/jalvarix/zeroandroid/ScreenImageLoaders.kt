package com.jalvarix.zeroandroid

import coil3.ImageLoader

/** The image loaders of the screens that show, the last one the app's loader (SwitchLambda 12). */
object ScreenImageLoaders {
    val lock = Any()
    val loaders = mutableListOf<ImageLoader>()
}

/** Kind 0: whether a loader is [loader]. */
class LoaderLambda(private val loader: ImageLoader, private val kind: Int) : (ImageLoader) -> Boolean {
    override fun invoke(other: ImageLoader): Boolean = other === loader
}
