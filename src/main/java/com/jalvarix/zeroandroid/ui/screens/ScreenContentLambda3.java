/*
 * A composable lambda that captures eighteen values at construction. Each time it is invoked with
 * a composer, it hands them unchanged and in the same order to ScreenContents.render. It holds no
 * logic of its own beyond that hand-off.
 */
package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.runtime.Composer;
import com.jalvarix.zeroandroid.data.AppContainer;
import java.util.List;
import java.util.Map;
import java.util.Set;
import app.data.model.LiveSection;

public final class ScreenContentLambda3 implements oc.e_2 {
    public final AppContainer $repository;
    public final boolean $expanded;
    public final LiveSection $section;
    public final String $label;
    public final int $button;
    public final List $entries;
    public final boolean $setExpanded;
    public final int $config;
    public final long $visibility;
    public final long $currentPage;
    public final androidx.compose.runtime.m3_2 $bucket;
    public final androidx.compose.runtime.m3_2 $context;
    public final androidx.compose.runtime.m3_2 $warmed;
    public final androidx.compose.runtime.m3_2 $item;
    public final String $manager;
    public final Set $keys;
    public final Map $values;
    public final boolean $enabled;

    /**
     * Each argument is stored by reference, so the List, Set and Map are shared with the caller,
     * and any later change to them is seen at the next render. The trailing int is not stored.
     */
    public ScreenContentLambda3(AppContainer repository,
                                boolean expanded,
                                LiveSection section,
                                String label,
                                int button,
                                List entries,
                                boolean setExpanded,
                                int config,
                                long visibility,
                                long currentPage,
                                androidx.compose.runtime.m3_2 bucket,
                                androidx.compose.runtime.m3_2 context,
                                androidx.compose.runtime.m3_2 warmed,
                                androidx.compose.runtime.m3_2 item,
                                String manager,
                                Set keys,
                                Map values,
                                boolean enabled,
                                int flags) {
        this.$repository = repository;
        this.$expanded = expanded;
        this.$section = section;
        this.$label = label;
        this.$button = button;
        this.$entries = entries;
        this.$setExpanded = setExpanded;
        this.$config = config;
        this.$visibility = visibility;
        this.$currentPage = currentPage;
        this.$bucket = bucket;
        this.$context = context;
        this.$warmed = warmed;
        this.$item = item;
        this.$manager = manager;
        this.$keys = keys;
        this.$values = values;
        this.$enabled = enabled;
    }

    @Override
    public final Object q(Object obj, Object obj2) {
        // obj must be a Composer and obj2 a Number; the Number's int is read and set aside.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The int given to render as its last argument comes from u_2.Q(1), not from obj2.
        int i2 = androidx.compose.runtime.u_2.Q(1);
        // Argument order must match render's parameters exactly. Several neighbours share a type
        // (three booleans, two ints, two longs, two Strings, four m3_2 values), so a swap would
        // still compile but would pass the wrong value.
        ScreenContents.render(this.$repository, this.$expanded, this.$section, this.$label, this.$button, this.$entries, this.$setExpanded, this.$config, this.$visibility, this.$currentPage, this.$bucket, this.$context, this.$warmed, this.$item, this.$manager, this.$keys, this.$values, this.$enabled, composer, i2);
        return ac.b0.a;
    }
}
