// Stand-in for an unidentified library CompositionLocal that DeviceFrameFactory kind 7 reads
// (kind 7 is its default factory and returns DefaultValue.value).
package valuelocal;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import ui.devicepreview.DeviceFrameFactory;

public final class ValueLocals {
    public static final ProvidableCompositionLocal<Object> local = CompositionLocalKt.staticCompositionLocalOf(new DeviceFrameFactory(7));
}
