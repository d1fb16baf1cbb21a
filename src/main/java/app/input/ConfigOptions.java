/*
 * Immutable option holder whose constructor takes a bit mask as its last argument and uses it to
 * replace some arguments with defaults before storing them.
 */
package app.input;

import java.util.Map;
import java.util.Set;

import kotlin.collections.EmptySet;

public final class ConfigOptions {
    public final Object key;
    public final Object payload;
    public final boolean enabled;
    public final boolean flag;
    public final Set tags;
    public final Object fallback;

    public ConfigOptions(Object key, Map payload, boolean flag, Set tags, Object fallback, int i) {
        // Mask bits: 4 set makes enabled false, 8 forces flag false, 16 swaps tags for an empty
        // set, and 32 uses key as fallback. For example, i = 36 gives enabled false and fallback
        // equal to key.
        boolean enabled = (i & 4) == 0;
        boolean value = (i & 8) != 0 ? false : flag;
        Set newTags = (i & 16) != 0 ? EmptySet.INSTANCE : tags;
        Object newFallback = (i & 32) != 0 ? key : fallback;
        this.key = key;
        this.payload = payload;
        this.enabled = enabled;
        this.flag = value;
        this.tags = newTags;
        this.fallback = newFallback;
    }
}
