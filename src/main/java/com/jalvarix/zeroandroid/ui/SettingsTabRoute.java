/*
 * On invoke, works out an error flag for the settings route, remembers a transition state from the
 * content scope, then renders ScreenScaffolds.RouteContainer for "settings". The content passed in
 * is a remembered composable lambda built from SettingsScreenContent and the captured fields.
 * entryObject and changedObject are never read. Several constructor parameters are stored under
 * other field names, so check the constructor before passing a value through.
 */
package com.jalvarix.zeroandroid.ui;

import android.app.Activity;
import android.content.Context;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavHostController;

import com.jalvarix.zeroandroid.data.AppContainer;
import com.jalvarix.zeroandroid.ui.performance.PerformanceState;

import java.util.Set;

import model.SetupState;
import model.SetupStatus;

public final class SettingsTabRoute implements kotlin.jvm.functions.Function4 {

    public final String                          route;
    public final String                          selectedRoute;

    public final Set                   routes;

    /**
     * Filled from the constructor's forceG argument.
     */
    public final boolean                         isTv;

    /**
     * Holds the constructor's pendingRoute argument, not a value named pendingState.
     */
    public final MutableState       pendingState;

    /**
     * Holds the constructor's intState argument.
     */
    public final MutableState       pendingRoute;
    /**
     * Holds the constructor's mState argument.
     */
    public final MutableState       intState;
    public final MutableState       uiState;
    public final MutableState       flagState;
    /**
     * Filled from the constructor's isVisible argument.
     */
    public final boolean                         settingsEnabled;
    public final NavHostController                        navController;
    public final Activity                        activity;
    public final kotlinx.coroutines.CoroutineScope           scope;
    public final Context                         context;
    public final RailController                  settingsState;
    public final PreviewSettings                 preview;
    public final SettingsCallbacks appCallbacks;
    public final AppContainer                   dataSource;
    public final PerformanceState                        performance;

    // Properties extracted from lambda capture
    public final boolean compactLayout;

    public SettingsTabRoute(boolean isVisible, String route, RailController settingsState, SettingsCallbacks appCallbacks, PerformanceState performanceState, PreviewSettings preview, AppContainer dataSource, String selectedRoute, Set routes, NavHostController navController, boolean pendingState, MutableState pendingRoute, Activity activity, kotlinx.coroutines.CoroutineScope scope, MutableState intState, MutableState mState, MutableState uiState, Context context, boolean forceG, MutableState flagState) {
        this.settingsEnabled = isVisible;
        this.route = route;
        this.settingsState = settingsState;
        this.appCallbacks = appCallbacks;
        this.performance = performanceState;
        this.preview = preview;
        this.dataSource = dataSource;
        this.selectedRoute = selectedRoute;
        this.routes = routes;
        this.navController = navController;
        this.compactLayout = pendingState;
        this.pendingState = pendingRoute;
        this.activity = activity;
        this.scope = scope;
        this.pendingRoute = intState;
        this.intState = mState;
        this.uiState = uiState;
        this.context = context;
        this.isTv = forceG;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke(Object contentScopeObject, Object entryObject, Object composerObject, Object changedObject) {
        AnimatedContentScope $this$AnimatedContent = (AnimatedContentScope)contentScopeObject;
        Composer p4 = (Composer)composerObject;
        boolean clientError;
        // route.equals runs only when settingsEnabled is true, so route must be non-null in that
        // case.
        if (settingsEnabled && route.equals("settings")) {
            SetupState setupState = settingsState.getSetupState();
            SetupStatus status = setupState != null ? setupState.status : null;
            // True when the setup state or its status is null, or when isTerminalStatus accepts
            // the status. For example, enabled, route "settings" and a null setup state give true;
            // route "home" gives false.
            clientError = status == null || ScreenScaffolds.isTerminalStatus(status);
        } else {
            clientError = false;
        }
        // Built from the content scope and performance.transitionMode. It is wrapped with
        // appCallbacks in the ProxyScope passed below.
        State performAccelerated = ComposeStates.rememberTransitionState($this$AnimatedContent, performance.transitionMode, p4);
        // clientError, computed above, goes both to RouteContainer and into SettingsScreenContent.
        // The fields are passed in this constructor's order, with compactLayout before route.
        ScreenScaffolds.RouteContainer("settings", clientError, new ProxyScope(appCallbacks, performAccelerated), (kotlin.jvm.functions.Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1498427169, true, new SettingsScreenContent(preview, dataSource, selectedRoute, routes, settingsState, navController, compactLayout, route, pendingState, activity, scope, pendingRoute, intState, clientError, uiState, context, isTv, flagState), p4, 54), p4, 3078, 0);
        return kotlin.Unit.INSTANCE;
    }
}
