/*
 * Opens a live channel from a callback taking two Strings. Invoke builds a PlayerLaunchRequest
 * from the two arguments and stores it in stateHolder. It then calls
 * ScreenScaffolds.navigateToRoute with the "live" route and the navigation, selection and activity
 * objects captured at construction. Variant 2 alone asks for fullscreen display and passes a
 * different final int; variants 0, 1 and all others behave identically.
 */
package com.jalvarix.zeroandroid.ui;

import android.app.Activity;

import androidx.compose.runtime.MutableState;

import com.jalvarix.zeroandroid.data.AppContainer;

import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

public final class PlayLiveChannelAction implements kotlin.jvm.functions.Function2 {

    public final int variant;

    public final AppContainer repository;

    public final MutableState stateHolder;

    public final androidx.navigation.NavHostController navController;

    public final Set selectedIds;

    public final boolean isLive;

    public final String source;

    public final Activity activity;

    public final CoroutineScope scope;

    public final RailController viewModel;

    public final MutableState selectionState;

    /**
     * The parameter names do not match the fields they fill, so go by the assignments; for
     * example, the parameter named activity becomes navController and the one named stateHolder
     * becomes repository.
     */
    public PlayLiveChannelAction(MutableState state, androidx.navigation.NavHostController activity, Set scope, boolean z, String str, Activity viewModel, CoroutineScope viewModel2, RailController selectionState, MutableState repository, AppContainer stateHolder, int variant) {
        this.variant = variant;
        this.stateHolder = state;
        this.navController = activity;
        this.selectedIds = scope;
        this.isLive = z;
        this.source = str;
        this.activity = viewModel;
        this.scope = viewModel2;
        this.viewModel = selectionState;
        this.selectionState = repository;
        this.repository = stateHolder;
    }

    @Override
    public final Object invoke(Object variant, Object second) {
        // The parameter named variant is really the first String. Both arguments are cast before
        // any branch, so a non-String throws before any state changes.
        int jump = this.variant;

        String first = (String) variant;

        String expected = (String) second;

        switch (jump) {
            case 0:
                // The request is stored before navigating, so it is already held in stateHolder
                // when navigateToRoute runs.
                stateHolder.setValue(new PlayerLaunchRequest(first, null, false, null, null, expected, null, 764));
                ScreenScaffolds.navigateToRoute(navController, selectedIds, isLive, source, activity, scope, viewModel, selectionState, repository, "live", false, false, null, 15360);

                break;
            case 1:
                stateHolder.setValue(new PlayerLaunchRequest(first, null, false, null, null, expected, null, 764));
                ScreenScaffolds.navigateToRoute(navController, selectedIds, isLive, source, activity, scope, viewModel, selectionState, repository, "live", false, false, null, 15360);

                break;
            case 2:
                // Only this branch passes PlayerDisplayMode.FULLSCREEN where the others pass null,
                // together with 760 instead of 764.
                stateHolder.setValue(new PlayerLaunchRequest(first, PlayerDisplayMode.FULLSCREEN, false, null, null, expected, null, 760));
                ScreenScaffolds.navigateToRoute(navController, selectedIds, isLive, source, activity, scope, viewModel, selectionState, repository, "live", false, false, null, 15360);

                break;
            default:
                stateHolder.setValue(new PlayerLaunchRequest(first, null, false, null, null, expected, null, 764));
                ScreenScaffolds.navigateToRoute(navController, selectedIds, isLive, source, activity, scope, viewModel, selectionState, repository, "live", false, false, null, 15360);

                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
