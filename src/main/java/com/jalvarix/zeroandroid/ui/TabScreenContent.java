/*
 * Captures a tab route's values and, when invoked with a composer, draws TabScreens.TabScreen. It
 * passes its type, dataSource and itself, and TabScreen reads the rest from these public fields.
 * The two public constructors take the same values in different orders. Both forward to the
 * private constructor, which only stores them.
 */
package com.jalvarix.zeroandroid.ui;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;

import com.jalvarix.zeroandroid.data.AppContainer;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Content of the sports route (type 0) or the recordings route (type 1), drawn inside the route
 * container. As in TabContentRoute, the constructor used fixes the type.
 */
public final class TabScreenContent implements Function2 {

    /**
     * Either 0 or 1, set only by the public constructors. TabScreen tests only for 0, so any other
     * value draws the recordings screen.
     */
    public final int type;
    public final boolean enabled;
    public final AppContainer dataSource;
    public final MutableState selectionState;
    public final RailController railController;
    public final NavHostController navController;
    public final Set routes;
    public final boolean compactLayout;
    public final String currentRoute;
    public final MutableState pendingState;
    public final Activity activity;
    public final CoroutineScope scope;
    public final float scale;
    public final Context context;

    /**
     * Parameter order is selectionState before railController, with scale and context last.
     */
    public TabScreenContent(boolean enabled, AppContainer dataSource, MutableState selectionState, RailController railController, NavHostController navController, Set routes, boolean compactLayout, String currentRoute, MutableState pendingState, Activity activity, CoroutineScope scope, float scale, Context context) {
        this(0, enabled, dataSource, selectionState, railController, navController, routes, compactLayout, currentRoute, pendingState, activity, scope, scale, context);
    }

    /**
     * Here railController comes before selectionState, and context and scale sit mid-list.
     * selectionState and pendingState are both MutableState, so swapping them still compiles and
     * feeds SportsHubScreen the wrong state.
     */
    public TabScreenContent(boolean enabled, AppContainer dataSource, RailController railController, MutableState selectionState, Context context, float scale, NavHostController navController, Set routes, boolean compactLayout, String currentRoute, MutableState pendingState, Activity activity, CoroutineScope scope) {
        this(1, enabled, dataSource, selectionState, railController, navController, routes, compactLayout, currentRoute, pendingState, activity, scope, scale, context);
    }

    private TabScreenContent(int type, boolean enabled, AppContainer dataSource, MutableState selectionState, RailController railController, NavHostController navController, Set routes, boolean compactLayout, String currentRoute, MutableState pendingState, Activity activity, CoroutineScope scope, float scale, Context context) {
        this.type = type;
        this.enabled = enabled;
        this.dataSource = dataSource;
        this.selectionState = selectionState;
        this.railController = railController;
        this.navController = navController;
        this.routes = routes;
        this.compactLayout = compactLayout;
        this.currentRoute = currentRoute;
        this.pendingState = pendingState;
        this.activity = activity;
        this.scope = scope;
        this.scale = scale;
        this.context = context;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The object passes itself as the route, so TabScreen reads pendingState, navController,
        // routes and the other fields directly.
        TabScreens.TabScreen(type, dataSource, this, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
