/*
 * A single one-argument function whose variant, fixed at construction, picks one of 30 small
 * behaviours. These include reading a key or value from a model object, turning off focusability,
 * returning item keys, showing a notice, and drawing over content. Every branch casts its
 * argument, so the caller must pass the type its variant expects or a ClassCastException follows.
 */
package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.zeroandroid.data.downloads.DownloadItem;
import com.jalvarix.zeroandroid.ui.components.Notifier;
import model.AppState;
import model.ListItem;
import app.data.model.MediaEntry;
import model.OptionItem;
import app.data.model.ScreenConfig;

public final class ListItemActionHandler implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int variant;

    public ListItemActionHandler(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Variants 0 to 28 each have their own branch; any other value, negative or above 28,
        // reaches the default branch.
        switch (this.variant) {
            // Variants 0, 1, 11, 12, 13, 14, 15 and 28 only read a field or getter and return it,
            // such as an id, route, title, key, value or settings.
            case 0:
                return ((ListItem) obj).id;
            case 1:
                return ((ScreenConfig) obj).route;
            // Variants 2, 4, 5, 9, 16, 17, 23, 26 and 27 all do the same thing: they mark the
            // focus properties as not focusable and return Unit.
            case 2:
                ((androidx.compose.ui.focus.FocusProperties) obj).setCanFocus(false);
                return kotlin.Unit.INSTANCE;
            // The integer argument is read but does not change the result, so every index gets the
            // key "home-card-skeleton". Variant 6 does the same with "home-card".
            case 3:
                ((Number) obj).intValue();
                int i = Defaults.VALUE;
                return "home-card-skeleton";
            case 4:
                ((androidx.compose.ui.focus.FocusProperties) obj).setCanFocus(false);
                return kotlin.Unit.INSTANCE;
            case 5:
                ((androidx.compose.ui.focus.FocusProperties) obj).setCanFocus(false);
                return kotlin.Unit.INSTANCE;
            case 6:
                ((Number) obj).intValue();
                int i2 = Defaults.VALUE;
                return "home-card";
            case 7:
                String it3 = (String) obj;
                Notifier.INSTANCE.show(it3);
                return kotlin.Unit.INSTANCE;
            case 8:
                androidx.compose.ui.graphics.GraphicsLayerScope layer = (androidx.compose.ui.graphics.GraphicsLayerScope) obj;
                return kotlin.Unit.INSTANCE;
            case 9:
                ((androidx.compose.ui.focus.FocusProperties) obj).setCanFocus(false);
                return kotlin.Unit.INSTANCE;
            case 10:
                androidx.compose.ui.semantics.b0.j((androidx.compose.ui.semantics.SemanticsPropertyReceiver) obj);
                return kotlin.Unit.INSTANCE;
            case 11:
                return ((ScreenConfig) obj).title;
            case 12:
                return ((DownloadItem) obj).getKey();
            case 13:
                return ((MediaEntry) obj).id;
            case 14:
                return ((OptionItem) obj).value;
            case 15:
                return ((ScreenConfig) obj).route;
            case 16:
                ((androidx.compose.ui.focus.FocusProperties) obj).setCanFocus(false);
                return kotlin.Unit.INSTANCE;
            case 17:
                ((androidx.compose.ui.focus.FocusProperties) obj).setCanFocus(false);
                return kotlin.Unit.INSTANCE;
            case 18:
                androidx.compose.ui.graphics.LayerBridges.h((androidx.compose.ui.graphics.GraphicsLayerScope) obj, 1);
                return kotlin.Unit.INSTANCE;
            case 19:
                androidx.compose.ui.graphics.drawscope.ContentDrawScope drawScope = (androidx.compose.ui.graphics.drawscope.ContentDrawScope) obj;
                // Content is drawn first so that the gradient built below lands on top of it.
                drawScope.drawContent();
                // Positions 0.0 and 0.9 share x_2.b and position 1.0 uses x_2.f, so the colour
                // stays fixed over the first 90 percent and changes only in the last 10 percent.
                kotlin.Pair[] stops = new kotlin.Pair[3];
                Float start = 0.0F;
                long fromColor = androidx.compose.ui.graphics.x_2.b;
                stops[0] = new kotlin.Pair(start, androidx.compose.ui.graphics.x_2.a(fromColor));
                Float middle = 0.9F;
                stops[1] = new kotlin.Pair(middle, androidx.compose.ui.graphics.x_2.a(fromColor));
                Float end = 1.0F;
                long toColor = androidx.compose.ui.graphics.x_2.f;
                stops[2] = new kotlin.Pair(end, androidx.compose.ui.graphics.x_2.a(toColor));
                u0.d.o0(drawScope, l8.g_2.v(stops, 0.0F, 0.0F, 14), 0L, 0L, 0.0F, null, 62);
                return kotlin.Unit.INSTANCE;
            case 20:
                // Variants 20 and 21 both return the full text of the regex match.
                return ((kotlin.text.MatchResult) obj).getValue();
            case 21:
                return ((kotlin.text.MatchResult) obj).getValue();
            case 22:
                androidx.compose.ui.graphics.GraphicsLayerScope layer2 = (androidx.compose.ui.graphics.GraphicsLayerScope) obj;
                androidx.compose.runtime.ProvidableCompositionLocal local = Locals.LOCAL;
                return kotlin.Unit.INSTANCE;
            case 23:
                ((androidx.compose.ui.focus.FocusProperties) obj).setCanFocus(false);
                return kotlin.Unit.INSTANCE;
            case 24:
                // Variants 24 and 25 are identical: both call j_2.h with the index and
                // "skeleton-".
                return androidx.compose.runtime.j_2.h((Integer) obj, "skeleton-");
            case 25:
                return androidx.compose.runtime.j_2.h((Integer) obj, "skeleton-");
            case 26:
                ((androidx.compose.ui.focus.FocusProperties) obj).setCanFocus(false);
                return kotlin.Unit.INSTANCE;
            case 27:
                ((androidx.compose.ui.focus.FocusProperties) obj).setCanFocus(false);
                return kotlin.Unit.INSTANCE;
            case 28:
                return ((AppState) obj).settings;
            // The default branch reads the argument as a long and returns Unit, so an unlisted
            // variant still accepts a Number without failing.
            default:
                ((Number) obj).longValue();
                kotlinx.coroutines.flow.MutableStateFlow state = Flows.STATE;
                return kotlin.Unit.INSTANCE;
        }
    }
}
