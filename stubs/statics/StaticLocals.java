// Stand-in for an unidentified library CompositionLocal that DeviceFrameFactory kind 12 reads
// (kind 12 is its default factory and returns null).
package statics;

import androidx.compose.runtime.StaticProvidableCompositionLocal;
import ui.devicepreview.DeviceFrameFactory;

public final class StaticLocals {
    public static final StaticProvidableCompositionLocal<Object> local = new StaticProvidableCompositionLocal<>(new DeviceFrameFactory(12));
}
