package androidx.activity

import android.view.View
import android.view.ViewGroup

/** R8-merged runnable of the app (not an AndroidX class). Kind 27 removes the snapshot overlay view. */
class k_2(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        if (kind == 27) ((target as View).parent as? ViewGroup)?.removeView(target)
    }
}
