// Stand-in for an unidentified library CompositionLocal that DeviceFrameFactory kind 10 reads
// (kind 10 is its default factory and returns null).
package providers;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import ui.devicepreview.DeviceFrameFactory;

public final class PrimaryLocals {
    public static final ProvidableCompositionLocal<Object> local = CompositionLocalKt.staticCompositionLocalOf(new DeviceFrameFactory(10));
}
