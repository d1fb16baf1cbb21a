package com.jalvarix.zeroandroid.ui;

import android.app.Activity;
import android.content.Context;

import androidx.compose.animation.r_2;
import androidx.compose.runtime.d1;
import androidx.compose.runtime.m1_2;
import androidx.compose.runtime.m3_2;
import androidx.compose.runtime.o;
import androidx.navigation.x0_2;

import com.jalvarix.zeroandroid.data.AppContainer;
import com.jalvarix.zeroandroid.ui.performance.PerformanceState;

import java.util.Set;

import model.SetupState;
import model.SetupStatus;

/**
 * Draws the settings route inside the animated content, with an error state driven by the setup
 * status.
 */
public final class SettingsTabRoute implements oc.g_2 {

    public final String                          route;
    public final String                          selectedRoute;

    public final Set                   routes;

    public final boolean                         isTv;

    public final androidx.compose.runtime.d1       pendingState;

    public final androidx.compose.runtime.d1       pendingRoute;
    public final androidx.compose.runtime.m1_2       intState;
    public final androidx.compose.runtime.d1       uiState;
    public final androidx.compose.runtime.d1       flagState;
    public final boolean                         settingsEnabled;
    public final x0_2                        navController;
    public final Activity                        activity;
    public final kotlinx.coroutines.a0           scope;
    public final Context                         context;
    public final RailController                  settingsState;
    public final PreviewSettings                 preview;
    public final SettingsCallbacks appCallbacks;
    public final AppContainer                   dataSource;
    public final PerformanceState                        performance;

    // Properties extracted from lambda capture
    public final boolean compactLayout;

    /**
     * Parameter names do not match field names: pendingState goes to compactLayout, pendingRoute
     * to pendingState, intState to pendingRoute, mState to intState, forceG to isTv and isVisible
     * to settingsEnabled. Keep this mapping when adding arguments.
     */
    public SettingsTabRoute(boolean isVisible, String route, RailController settingsState, SettingsCallbacks appCallbacks, PerformanceState performanceState, PreviewSettings preview, AppContainer dataSource, String selectedRoute, Set routes, x0_2 navController, boolean pendingState, d1 pendingRoute, Activity activity, kotlinx.coroutines.a0 scope, d1 intState, m1_2 mState, d1 uiState, Context context, boolean forceG, d1 flagState) {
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
    public final Object n(Object contentScopeObject, Object entryObject, Object composerObject, Object changedObject) {
        r_2 $this$AnimatedContent = (r_2)contentScopeObject;
        o p4 = (o)composerObject;
        boolean clientError;
        // route is only compared when settingsEnabled is true. clientError is true only on the
        // settings route, and then only when the setup state or its status is null or the status
        // is terminal. Any other route gives false.
        if (settingsEnabled && route.equals("settings")) {
            SetupState setupState = settingsState.getSetupState();
            SetupStatus status = setupState != null ? setupState.status : null;
            clientError = status == null || ScreenScaffolds.isTerminalStatus(status);
        } else {
            clientError = false;
        }
        // The transition state is built from the animated content scope and the performance
        // transition mode before the container is drawn.
        m3_2 performAccelerated = ComposeStates.rememberTransitionState($this$AnimatedContent, performance.transitionMode, p4);
        // The same clientError goes both to the container and to the content, so both see one
        // value per composition.
        ScreenScaffolds.RouteContainer("settings", clientError, new ProxyScope(appCallbacks, performAccelerated), o0.i_2.c(1498427169, new SettingsScreenContent(preview, dataSource, selectedRoute, routes, settingsState, navController, compactLayout, route, pendingState, activity, scope, pendingRoute, intState, clientError, uiState, context, isTv, flagState), p4), p4, 3078, 0);
        return ac.b0.a;
    }
}
