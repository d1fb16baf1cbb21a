package com.jalvarix.zeroandroid.data.profiles

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color

/** A viewer profile: its name, its id, and whether it is the one in use. */
class Profile(@JvmField val name: String, @JvmField val id: String = name, @JvmField val isCurrent: Boolean = false)

object ProfileResolver {
    /** The profile's avatar, [sizePx] square: a plain placeholder in one colour per name. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun avatarBitmap(resources: Resources, profile: Profile, sizePx: Int): Bitmap {
        val hue = ((profile.name.hashCode() % 360) + 360) % 360
        return Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.HSVToColor(floatArrayOf(hue.toFloat(), 0.55f, 0.8f)))
        }
    }
}
