/*
 * Holds two static values built once at class load: an e0 wrapping an n2, and a w1_2 built from a
 * color and an x_2-derived value.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.animation.core.n2;

public abstract class x1_2 {
   public static final androidx.compose.runtime.e0 a = new androidx.compose.runtime.e0(new n2(13));
   public static final w1_2 b;

   static {
      long color = androidx.compose.ui.graphics.e0.d(4282550004L);
      b = new w1_2(color, androidx.compose.ui.graphics.x_2.c(color, 0.4F));
   }
}
