// Stand-in for the unidentified library registry that DeviceFrameFactory kind 8 creates over an
// empty map.
package registry;

import java.util.Map;

public final class MapRegistry {
    public final Map<Object, Object> entries;

    public MapRegistry(Map<Object, Object> entries) {
        this.entries = entries;
    }
}
