/*
 * Picks one of many small lambda behaviors using an integer selector fixed at construction, so
 * each call site gets its own Function1 by passing a different number. The branches set focus
 * properties, derive list keys for live records, identifiable refs and sections, draw a custom
 * shape, forward UI events to static methods of LiveLoadedRenderCategoryActions and
 * LiveScreenActions, filter media sources, read their IDs, record a performance mark and create a
 * disposable action. Calls share no state apart from the immutable selector. Each branch casts its
 * argument to the type it expects, so a mismatched argument fails with ClassCastException.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.concurrent.atomic.AtomicLong;

import org.videolan.libvlc.util.VLCVideoLayout;

import com.jalvarix.zeroandroid.ui.components.AppColors;

public final class ComposeActionHandler implements kotlin.jvm.functions.Function1 {

    /**
     * Final, so one instance always runs the same branch for its whole life.
     */
    public final int switchId;

    public ComposeActionHandler(int i) {
        this.switchId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        Identifiable identifiable;
        int i = this.switchId;
        // Every side-effect-only branch returns this Unit, which is what Kotlin callers expect
        // from a lambda that returns Unit.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (i) {
            // Turns focusability off for the receiving FocusProperties scope.
            case 0:
                ((androidx.compose.ui.focus.FocusProperties) obj).setCanFocus(false);
                return unit;
            case 1:
                // Selectors 1 and 2 pick a record's primary key and secondary key, respectively.
                return ((model.LiveRecord) obj).primaryKey;
            case 2:
                return ((model.LiveRecord) obj).secondaryKey;
            case 3:
                // Turns each Identifiable subtype into a string key. A null argument fails all
                // three instanceof tests, as does any other subtype, so both reach the
                // NoWhenBranchMatchedException.
                identifiable = (Identifiable) obj;
                if (identifiable instanceof SectionRef) {
                    SectionRef sectionRef = (SectionRef) identifiable;
                    // Case 4 makes the same sectionKey call with a null qualifier for a bare
                    // LiveSection.
                    return ItemKeys.sectionKey(sectionRef.section, sectionRef.qualifier);
                }
                if (!(identifiable instanceof IndexedRef)) {
                    if (!(identifiable instanceof DetailRef)) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    DetailRef detailRef = (DetailRef) identifiable;
                    String group = detailRef.group;
                    String id = detailRef.id;
                    String kindName = detailRef.kind.name();
                    String label = detailRef.label;
                    // A null label becomes the empty string, so that field of the key holds no
                    // null.
                    String labelOrEmpty = label != null ? label : "";
                    int start = detailRef.start;
                    int end = detailRef.end;
                    boolean active = detailRef.active;
                    // Group, id, kind name, label, start and end go to the builder helpers in
                    // order with the "df:" prefix and ":" separators. The active flag is appended
                    // last through StringBuilder.append(boolean), which writes "true" or "false".
                    StringBuilder builder = androidx.work.impl.s_2.k("df:", group, ":", id, ":");
                    androidx.compose.runtime.j_2.D(builder, kindName, ":", labelOrEmpty, ":");
                    androidx.compose.runtime.j_2.v(start, end, ":", ":", builder);
                    builder.append(active);
                    return builder.toString();
                }
                IndexedRef indexedRef = (IndexedRef) identifiable;
                String sourceId = indexedRef.source.id();
                int row = indexedRef.row;
                int column = indexedRef.column;
                boolean selected = indexedRef.selected;
                // The "h:" prefix, source ID and row go to the helper; column and selected are
                // appended after it. Two refs that differ only in selection therefore get
                // different keys.
                return androidx.compose.runtime.j_2.r(row, "h:", sourceId, ":", ":").append(column).append(":").append(selected)
                        .toString();
            case 4:
                return ItemKeys.sectionKey((app.data.model.LiveSection) obj, null);
            case 5:
                androidx.compose.ui.graphics.drawscope.DrawScope drawScope = (androidx.compose.ui.graphics.drawscope.DrawScope) obj;
                // The shared metric is read but its value is not used here.
                float overlaySize = OverlayMetrics.size;
                return unit;
            case 6:
                androidx.compose.ui.graphics.drawscope.DrawScope shapeScope = (androidx.compose.ui.graphics.drawscope.DrawScope) obj;
                // The packed long is split by bits. The upper 32 bits are reinterpreted as the
                // width float and the lower 32 bits, masked with 0xFFFFFFFF, as the height. The
                // call is made once for each half.
                float width = Float.intBitsToFloat((int) (u0.d.f(shapeScope) >> 32));
                float height = Float.intBitsToFloat((int) (u0.d.f(shapeScope) & 4294967295L));
                androidx.compose.ui.graphics.Path path = androidx.compose.ui.graphics.AndroidPath_androidKt.Path();
                // With width 100 and height 200, the outline runs from (0,0) to (34,0), curves
                // through control points (32,56) and (30,124) to (33,200), then returns to (0,200)
                // before closing.
                path.moveTo(0.0f, 0.0f);
                path.lineTo(width * 0.34f, 0.0f);
                path.cubicTo(width * 0.32f, height * 0.28f, width * 0.3f, height * 0.62f, width * 0.33f, height);
                path.lineTo(0.0f, height);
                path.close();
                // Each call gets a list built from AppColors.primary() and a range scaled to the
                // shape: 0 to 0.38 of the width here, 0.28 to 0.54 of the width next, then 0.45 to
                // 1.0 of the height.
                u0.d.S0(shapeScope, path, l8.g_2.l(java.util.Arrays.asList(androidx.compose.ui.graphics.x_2.a(AppColors.primary()), androidx.compose.ui.graphics.x_2.a(AppColors.primary()), androidx.compose.ui.graphics.x_2.a(AppColors.primary())), 0.0f, width * 0.38f, 8), 0.0f, null, 60);
                u0.d.o0(shapeScope, l8.g_2.l(java.util.Arrays.asList(androidx.compose.ui.graphics.x_2.a(AppColors.primary()), androidx.compose.ui.graphics.x_2.a(androidx.compose.ui.graphics.x_2.c(AppColors.primary(), 0.62f)), androidx.compose.ui.graphics.x_2.a(androidx.compose.ui.graphics.x_2.c(AppColors.primary(), 0.18f)), androidx.compose.ui.graphics.x_2.a(androidx.compose.ui.graphics.x_2.f)), width * 0.28f, width * 0.54f, 8), 0L, 0L, 0.0f, null, 126);
                u0.d.o0(shapeScope, l8.g_2.u(java.util.Arrays.asList(androidx.compose.ui.graphics.x_2.a(androidx.compose.ui.graphics.x_2.f), androidx.compose.ui.graphics.x_2.a(androidx.compose.ui.graphics.x_2.c(AppColors.primary(), 0.44f))), height * 0.45f, height, 8), 0L, 0L, 0.0f, null, 126);
                return unit;
            case 7:
                // Cases 7 through 21 pass the typed argument to a static handler and return
                // whatever it returns.
                return LiveLoadedRenderCategoryActions.onCategorySelected((String) obj);
            case 8:
                return LiveLoadedRenderCategoryActions.runAction((kotlin.jvm.functions.Function0) obj);
            case 9:
                return LiveScreenActions.onEnabledChanged((Boolean) obj);
            case 10:
                return LiveScreenActions.onVisibleChanged((Boolean) obj);
            case 11:
                return LiveScreenActions.onEntrySelected((model.LiveEntry) obj);
            case 12:
                return LiveScreenActions.onModeChanged((com.jalvarix.zeroandroid.ui.ScreenMode) obj);
            case 13:
                return LiveScreenActions.onExpandedChanged((Boolean) obj);
            case 14:
                return LiveScreenActions.onActiveChanged((Boolean) obj);
            case 15:
                return LiveScreenActions.onTextChanged((String) obj);
            case 16:
                return LiveScreenActions.onScreenEvent((ScreenEvent) obj);
            case 17:
                return LiveScreenActions.onScreenCommand((ScreenCommand) obj);
            case 18:
                return LiveScreenActions.onIdSelected((String) obj);
            case 19:
                return LiveScreenActions.onTargetOpened((ScreenTarget) obj);
            case 20:
                return LiveScreenActions.onTargetFocused((ScreenTarget) obj);
            case 21:
                return LiveScreenActions.onScreenAction((com.jalvarix.zeroandroid.ui.ScreenAction) obj);
            case 22:
                app.data.model.MediaSource mediaSource = (app.data.model.MediaSource) obj;
                // True only when the source is enabled and its config is supported. && stops
                // before reading config when enabled is false.
                return Boolean.valueOf(mediaSource.enabled && mediaSource.config.supported);
            case 23:
                return ((app.data.model.MediaSource) obj).id;
            case 24:
                // Unboxes and reboxes, so the result equals the input; a null argument throws
                // NullPointerException at longValue.
                long longValue = ((Long) obj).longValue();
                return Long.valueOf(longValue);
            case 25:
                androidx.compose.ui.layout.LayoutCoordinates layoutCoordinates = (androidx.compose.ui.layout.LayoutCoordinates) obj;
                Object trackerInstance = com.jalvarix.zeroandroid.ui.performance.PerformanceTracker.INSTANCE;
                // Records a SHELL-area mark with an empty label each time it runs. The layout
                // coordinates are not inspected.
                com.jalvarix.zeroandroid.ui.performance.PerformanceTracker.mark(com.jalvarix.zeroandroid.ui.performance.PerformanceArea.SHELL, "");
                return unit;
            case 26:
                androidx.compose.runtime.DisposableEffectScope effectScope = (androidx.compose.runtime.DisposableEffectScope) obj;
                // Each call builds a new DisposableAction with argument 6; the effect scope is not
                // consulted.
                return new DisposableAction(6);
            case 27:
                VLCVideoLayout videoLayout = (VLCVideoLayout) obj;
                AtomicLong layoutGeneration = VideoLayoutState.generation;
                return unit;
            case 28:
                androidx.compose.ui.unit.Dp target = (androidx.compose.ui.unit.Dp) obj;
                float rowSize = RowMetrics.size;
                return unit;
            default:
                // Any selector not matched above, negatives included, lands here and must be given
                // a String.
                String text = (String) obj;
                float textRowSize = RowMetrics.size;
                return unit;
        }
    }
}
