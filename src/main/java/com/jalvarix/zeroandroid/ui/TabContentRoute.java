/*
 * Renders ScreenScaffolds.RouteContainer for either the "sports" or the "recordings" route, chosen
 * by type. The first constructor sets type 0 and the second sets type 1. Each branch passes a flag
 * that is true only when visible is set and currentRoute equals that branch's route name. Each
 * branch also passes a remembered composable lambda wrapping a new TabScreenContent built from the
 * captured fields. entryObject and changedObject are never read.
 */
package com.jalvarix.zeroandroid.ui;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavHostController;

import com.jalvarix.zeroandroid.data.AppContainer;

import java.util.Set;

public final class TabContentRoute implements kotlin.jvm.functions.Function4 {

    /**
     * Only the two constructors assign this, with 0 or 1, so the default branch runs only for 1.
     */
    public final int                     type;
    public final boolean                 visible;
    public final String                  currentRoute;
    public final boolean                 enabled;
    public final AppContainer            dataSource;
    public final MutableState                      selectionState;
    public final RailController          railController;
    public final NavHostController                    navController;
    public final Set                     routes;
    public final boolean                 compactLayout;
    public final MutableState                      pendingState;
    public final Activity                activity;
    public final kotlinx.coroutines.CoroutineScope   scope;
    public final float                   scale;
    public final Context                 context;

    /**
     * Builds the "sports" variant, type 0.
     */
    public TabContentRoute(boolean visible, String currentRoute, boolean enabled, AppContainer dataSource, MutableState selectionState, RailController railController, NavHostController navController, Set routes, boolean compactLayout, MutableState pendingState, Activity activity, kotlinx.coroutines.CoroutineScope scope, float scale, Context context) {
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
    public final Object invoke(Object contentScopeObject, Object entryObject, Object composerObject, Object changedObject) {
        Composer p4 = (Composer) composerObject;
        switch (this.type) {
            case 0:
                // currentRoute.equals is reached only when visible is true, so currentRoute must
                // then be non-null. For example, visible with "sports" gives true, while
                // "recordings" gives false here.
                boolean clientError = this.visible && this.currentRoute.equals("sports");
                // Passes null as the third argument, where SettingsTabRoute passes a ProxyScope.
                // The TabScreenContent arguments follow the first constructor's order.
                ScreenScaffolds.RouteContainer("sports", clientError, null, (kotlin.jvm.functions.Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-848253854, true, new TabScreenContent(this.enabled, this.dataSource, this.selectionState, this.railController, this.navController, this.routes, this.compactLayout, this.currentRoute, this.pendingState, this.activity, this.scope, this.scale, this.context), p4, 54), p4, 3078, 4);
                return kotlin.Unit.INSTANCE;
            default:
                // Same test against "recordings". For example, visible with "sports" gives false
                // here.
                boolean clientError2 = this.visible && this.currentRoute.equals("recordings");
                // These arguments use a different order: railController before selectionState,
                // then context and scale ahead of navController. Java picks which TabScreenContent
                // constructor runs from this type order, so keep it in step with the "sports"
                // branch.
                ScreenScaffolds.RouteContainer("recordings", clientError2, null, (kotlin.jvm.functions.Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(701637669, true, new TabScreenContent(this.enabled, this.dataSource, this.railController, this.selectionState, this.context, this.scale, this.navController, this.routes, this.compactLayout, this.currentRoute, this.pendingState, this.activity, this.scope), p4, 54), p4, 3078, 4);
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Builds the "recordings" variant, type 1. It fills the same fields as the first constructor,
     * but takes its parameters in the order the recordings branch passes them on.
     */
    public TabContentRoute(boolean visible, String currentRoute, boolean enabled, AppContainer dataSource, RailController railController, MutableState selectionState, Context context, float scale, NavHostController navController, Set routes, boolean compactLayout, MutableState pendingState, Activity activity, kotlinx.coroutines.CoroutineScope scope) {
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
