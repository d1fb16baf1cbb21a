package com.jalvarix.zeroandroid.ui;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.d1;
import androidx.compose.runtime.o;
import androidx.navigation.x0_2;

import com.jalvarix.zeroandroid.data.AppContainer;

import java.util.Set;

/**
 * Draws the sports route (type 0) or the recordings route (type 1). The constructor used fixes the
 * type.
 */
public final class TabContentRoute implements oc.g_2 {

    public final int                     type;
    public final boolean                 visible;
    public final String                  currentRoute;
    public final boolean                 enabled;
    public final AppContainer            dataSource;
    public final d1                      selectionState;
    public final RailController          railController;
    public final x0_2                    navController;
    public final Set                     routes;
    public final boolean                 compactLayout;
    public final d1                      pendingState;
    public final Activity                activity;
    public final kotlinx.coroutines.a0   scope;
    public final float                   scale;
    public final Context                 context;

    public TabContentRoute(boolean visible, String currentRoute, boolean enabled, AppContainer dataSource, d1 selectionState, RailController railController, x0_2 navController, Set routes, boolean compactLayout, d1 pendingState, Activity activity, kotlinx.coroutines.a0 scope, float scale, Context context) {
        this.type = 0;
        this.visible = visible;
        this.currentRoute = currentRoute;
        this.enabled = enabled;
        this.dataSource = dataSource;
        this.selectionState = selectionState;
        this.railController = railController;
        this.navController = navController;
        this.routes = routes;
        this.compactLayout = compactLayout;
        this.pendingState = pendingState;
        this.activity = activity;
        this.scope = scope;
        this.scale = scale;
        this.context = context;
    }

    @Override
    public final Object n(Object contentScopeObject, Object entryObject, Object composerObject, Object changedObject) {
        o p4 = (o) composerObject;
        // Any type other than 0 draws recordings.
        switch (this.type) {
            case 0:
                // currentRoute is only compared when visible is true, so a null route with visible
                // false does not throw. The error flag is true only when visible is true and the
                // route name matches.
                boolean clientError = this.visible && this.currentRoute.equals("sports");
                ScreenScaffolds.RouteContainer("sports", clientError, null, o0.i_2.c(-848253854, new TabScreenContent(this.enabled, this.dataSource, this.selectionState, this.railController, this.navController, this.routes, this.compactLayout, this.currentRoute, this.pendingState, this.activity, this.scope, this.scale, this.context), p4), p4, 3078, 4);
                return ac.b0.a;
            default:
                boolean clientError2 = this.visible && this.currentRoute.equals("recordings");
                // Passes the same values as the sports call but in a different order. The order
                // must match the TabScreenContent constructor it targets.
                ScreenScaffolds.RouteContainer("recordings", clientError2, null, o0.i_2.c(701637669, new TabScreenContent(this.enabled, this.dataSource, this.railController, this.selectionState, this.context, this.scale, this.navController, this.routes, this.compactLayout, this.currentRoute, this.pendingState, this.activity, this.scope), p4), p4, 3078, 4);
                return ac.b0.a;
        }
    }

    /**
     * Sets type 1. Its parameter order differs from the first constructor: railController comes
     * before selectionState, and context and scale come right after them. The parameter types
     * alone tell the two constructors apart.
     */
    public TabContentRoute(boolean visible, String currentRoute, boolean enabled, AppContainer dataSource, RailController railController, d1 selectionState, Context context, float scale, x0_2 navController, Set routes, boolean compactLayout, d1 pendingState, Activity activity, kotlinx.coroutines.a0 scope) {
        this.type = 1;
        this.visible = visible;
        this.currentRoute = currentRoute;
        this.enabled = enabled;
        this.dataSource = dataSource;
        this.railController = railController;
        this.selectionState = selectionState;
        this.context = context;
        this.scale = scale;
        this.navController = navController;
        this.routes = routes;
        this.compactLayout = compactLayout;
        this.pendingState = pendingState;
        this.activity = activity;
        this.scope = scope;
    }
}
