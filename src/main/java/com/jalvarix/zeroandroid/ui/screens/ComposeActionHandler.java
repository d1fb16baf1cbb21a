package com.jalvarix.zeroandroid.ui.screens;

import java.util.concurrent.atomic.AtomicLong;

import org.videolan.libvlc.util.VLCVideoLayout;

import com.jalvarix.zeroandroid.ui.components.AppColors;

/**
 * One instance per switchId. a() casts obj to the type its case expects, so a handler built with
 * the wrong id throws ClassCastException on its first call. Ids 0 to 28 have their own cases; any
 * other id takes the final String branch.
 */
public final class ComposeActionHandler implements oc.c_2 {

    public final int switchId;

    public ComposeActionHandler(int i) {
        this.switchId = i;
    }

    /**
     * Cases that act only for effect return the shared unit value. The rest return a key, a flag
     * or a callback's result.
     */
    @Override
    public final Object a(Object obj) {
        Identifiable identifiable;
        int i = this.switchId;
        ac.b0 unit = ac.b0.a;
        switch (i) {
            case 0:
                ((androidx.compose.ui.focus.u_2) obj).e(false);
                return unit;
            case 1:
                return ((model.LiveRecord) obj).primaryKey;
            case 2:
                return ((model.LiveRecord) obj).secondaryKey;
            case 3:
                // Keys are built per subtype. An Identifiable that is not a SectionRef, IndexedRef
                // or DetailRef throws, so a new subtype needs its own branch here.
                identifiable = (Identifiable) obj;
                if (identifiable instanceof SectionRef) {
                    SectionRef sectionRef = (SectionRef) identifiable;
                    return ItemKeys.sectionKey(sectionRef.section, sectionRef.qualifier);
                }
                if (!(identifiable instanceof IndexedRef)) {
                    if (!(identifiable instanceof DetailRef)) {
                        throw new ac.g_2(0);
                    }
                    DetailRef detailRef = (DetailRef) identifiable;
                    String group = detailRef.group;
                    String id = detailRef.id;
                    String kindName = detailRef.kind.name();
                    String label = detailRef.label;
                    // A null label is written as an empty segment, so DetailRefs that differ only
                    // by a null or empty label share a key.
                    String labelOrEmpty = label != null ? label : "";
                    int start = detailRef.start;
                    int end = detailRef.end;
                    boolean active = detailRef.active;
                    // The "df:" prefix keeps detail keys apart from the "h:" keys built for
                    // IndexedRef below. Segments are joined with ":".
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
                return androidx.compose.runtime.j_2.r(row, "h:", sourceId, ":", ":").append(column).append(":").append(selected)
                        .toString();
            case 4:
                return ItemKeys.sectionKey((app.data.model.LiveSection) obj, null);
            case 5:
                u0.d drawScope = (u0.d) obj;
                // The shared metric is read but its value is not used here.
                float overlaySize = OverlayMetrics.size;
                return unit;
            case 6:
                u0.d shapeScope = (u0.d) obj;
                // The size arrives packed in one long: the high 32 bits hold the width's float
                // bits and the low 32 bits the height's.
                float width = Float.intBitsToFloat((int) (shapeScope.f() >> 32));
                float height = Float.intBitsToFloat((int) (shapeScope.f() & 4294967295L));
                androidx.compose.ui.graphics.k_2 path = androidx.compose.ui.graphics.n_2.a();
                // For width 100 and height 50 the path starts at (0,0) and runs to (34,0). A cubic
                // curve with control points (32,14) and (30,31) ends at (33,50), then a line goes
                // to (0,50) and the path closes.
                path.h(0.0f, 0.0f);
                path.g(width * 0.34f, 0.0f);
                path.e(width * 0.32f, height * 0.28f, width * 0.3f, height * 0.62f, width * 0.33f, height);
                path.g(0.0f, height);
                path.d();
                u0.d.S0(shapeScope, path, l8.g_2.l(f0.c_2.p(new androidx.compose.ui.graphics.x_2(AppColors.primary()), new androidx.compose.ui.graphics.x_2(AppColors.primary()), new androidx.compose.ui.graphics.x_2(AppColors.primary())), 0.0f, width * 0.38f, 8), 0.0f, null, 60);
                u0.d.o0(shapeScope, l8.g_2.l(f0.c_2.p(new androidx.compose.ui.graphics.x_2(AppColors.primary()), new androidx.compose.ui.graphics.x_2(androidx.compose.ui.graphics.x_2.c(AppColors.primary(), 0.62f)), new androidx.compose.ui.graphics.x_2(androidx.compose.ui.graphics.x_2.c(AppColors.primary(), 0.18f)), new androidx.compose.ui.graphics.x_2(androidx.compose.ui.graphics.x_2.f)), width * 0.28f, width * 0.54f, 8), 0L, 0L, 0.0f, null, 126);
                u0.d.o0(shapeScope, l8.g_2.u(f0.c_2.p(new androidx.compose.ui.graphics.x_2(androidx.compose.ui.graphics.x_2.f), new androidx.compose.ui.graphics.x_2(androidx.compose.ui.graphics.x_2.c(AppColors.primary(), 0.44f))), height * 0.45f, height, 8), 0L, 0L, 0.0f, null, 126);
                return unit;
            case 7:
                return LiveLoadedRenderCategoryActions.onCategorySelected((String) obj);
            case 8:
                return LiveLoadedRenderCategoryActions.runAction((oc.a_2) obj);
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
                // True only when the source is enabled and its config is supported. Either being
                // false gives false.
                return Boolean.valueOf(mediaSource.enabled && mediaSource.config.supported);
            case 23:
                return ((app.data.model.MediaSource) obj).id;
            case 24:
                long longValue = ((Long) obj).longValue();
                // Unboxes and reboxes, so the same numeric value comes back.
                return Long.valueOf(longValue);
            case 25:
                androidx.compose.ui.layout.z_2 layoutCoordinates = (androidx.compose.ui.layout.z_2) obj;
                Object trackerInstance = com.jalvarix.zeroandroid.ui.performance.PerformanceTracker.INSTANCE;
                com.jalvarix.zeroandroid.ui.performance.PerformanceTracker.mark(com.jalvarix.zeroandroid.ui.performance.PerformanceArea.SHELL, "");
                return unit;
            case 26:
                androidx.compose.runtime.k0_2 effectScope = (androidx.compose.runtime.k0_2) obj;
                return new DisposableAction(6);
            case 27:
                VLCVideoLayout videoLayout = (VLCVideoLayout) obj;
                AtomicLong layoutGeneration = VideoLayoutState.generation;
                return unit;
            case 28:
                v1.f_2 target = (v1.f_2) obj;
                float rowSize = RowMetrics.size;
                return unit;
            default:
                String text = (String) obj;
                float textRowSize = RowMetrics.size;
                return unit;
        }
    }
}
