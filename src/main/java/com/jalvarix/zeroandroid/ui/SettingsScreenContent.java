/*
 * Captures the settings route's values. When invoked as a composable body with a composer and
 * changed flags, it draws SettingsScreen. invoke passes on only dataSource and isCurrent. The
 * other captured values stay readable as public fields. SettingsScreen always receives 0 as its
 * changed flags, whatever value the caller passed.
 */
package com.jalvarix.zeroandroid.ui;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;

import com.jalvarix.zeroandroid.data.AppContainer;
import com.jalvarix.zeroandroid.ui.screens.SettingsComposables;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Content of the settings route, drawn inside its route container with the values the route captured. */
public final class SettingsScreenContent implements Function2 {

    public final PreviewSettings preview;
    public final AppContainer dataSource;
    public final String selectedRoute;
    public final Set routes;
    public final RailController railController;
    public final NavHostController navController;
    public final boolean compactLayout;
    public final String route;
    public final MutableState pendingState;
    public final Activity activity;
    public final CoroutineScope scope;
    public final MutableState pendingRoute;
    public final MutableState intState;
    /** True while the settings route is the one shown and no source set-up is under way. */
    public final boolean isCurrent;
    public final MutableState uiState;
    public final Context context;
    public final boolean isTv;
    public final MutableState flagState;

    /**
     * Each argument goes unchanged into the field of the same name. Callers must keep this exact
     * order. Five parameters are MutableState and three are boolean, so swapping two of them still
     * compiles and silently mixes up state.
     */
    public SettingsScreenContent(PreviewSettings preview, AppContainer dataSource, String selectedRoute, Set routes, RailController railController, NavHostController navController, boolean compactLayout, String route, MutableState pendingState, Activity activity, CoroutineScope scope, MutableState pendingRoute, MutableState intState, boolean isCurrent, MutableState uiState, Context context, boolean isTv, MutableState flagState) {
        this.preview = preview;
        this.dataSource = dataSource;
        this.selectedRoute = selectedRoute;
        this.routes = routes;
        this.railController = railController;
        this.navController = navController;
        this.compactLayout = compactLayout;
        this.route = route;
        this.pendingState = pendingState;
        this.activity = activity;
        this.scope = scope;
        this.pendingRoute = pendingRoute;
        this.intState = intState;
        this.isCurrent = isCurrent;
        this.uiState = uiState;
        this.context = context;
        this.isTv = isTv;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The first argument must be a Composer, or the cast throws ClassCastException. Passing 0
        // gives SettingsScreen no changed-flag hints, so it compares its arguments itself.
        SettingsComposables.SettingsScreen(dataSource, isCurrent, (Composer) composer, 0);
        // Function2 must return a value, and Unit.INSTANCE is the Kotlin unit result.
        return Unit.INSTANCE;
    }
}
