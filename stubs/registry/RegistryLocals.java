// Stand-in for an unidentified library CompositionLocal that DeviceFrameFactory kind 9 reads
// (kind 9 is its default factory and returns null).
package registry;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import ui.devicepreview.DeviceFrameFactory;

public final class RegistryLocals {
    public static final ProvidableCompositionLocal<Object> local = CompositionLocalKt.staticCompositionLocalOf(new DeviceFrameFactory(9));
}
