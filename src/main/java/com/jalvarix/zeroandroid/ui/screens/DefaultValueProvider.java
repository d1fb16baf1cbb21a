/*
 * Builds one of thirty zero-argument results, chosen by the variant fixed at construction. Some
 * branches read a static field, discard it and return null, Unit or false. One flips a shared
 * MutableStateFlow flag. Others return the current time in seconds, pass an initial value to
 * u_2.C, or delegate to static default factories.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;

public final class DefaultValueProvider implements kotlin.jvm.functions.Function0 {

    /**
     * Cases 0 to 28 each have their own branch, and every other value, including negatives, falls
     * to the default branch.
     */
    public final int variant;

    public DefaultValueProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        // Held once so that the branches returning Unit share the same singleton.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (i) {
            case 0: {
                int value = ScreenConstants.VALUE;
                // The value read above is discarded; the caller only gets null.
                return null;
            }
            case 1: {
                androidx.compose.runtime.ProvidableCompositionLocal state = SharedScreenState.state;
                return null;
            }
            case 2: {
                kotlinx.coroutines.flow.MutableStateFlow toggleFlow = ToggleFlowHolder.toggleFlow;
                // Reads the current Boolean and writes its negation: true becomes false and false
                // becomes true. The cast throws if the flow holds something other than a Boolean,
                // and unboxing throws if it holds null.
                toggleFlow.setValue(((Boolean) toggleFlow.getValue()).booleanValue() ^ true);
                return unit;
            }
            case 3:
                return DefaultsHolder.value;
            case 4: {
                androidx.compose.animation.core.AnimationSpec spec = SpecHolder.spec;
                return null;
            }
            case 5: {
                androidx.compose.runtime.ProvidableCompositionLocal state = OverlayScreenState.state;
                return null;
            }
            case 6: {
                androidx.compose.runtime.ProvidableCompositionLocal state = DialogScreenState.state;
                return null;
            }
            case 7:
                // Cases 7, 8 and 9 all truncate milliseconds to whole seconds, for example 5999 ms
                // gives 5.
                return Long.valueOf(System.currentTimeMillis() / 1000);
            case 8:
                return Long.valueOf(System.currentTimeMillis() / 1000);
            case 9:
                return Long.valueOf(System.currentTimeMillis() / 1000);
            case 10:
                // Cases 10, 11, 12, 28 and the default differ only in the initial argument given
                // to u_2.C: null, an empty string, FALSE, a boxed 0 and an empty set.
                return androidx.compose.runtime.u_2.C(null);
            case 11:
                return androidx.compose.runtime.u_2.C("");
            case 12:
                return androidx.compose.runtime.u_2.C(Boolean.FALSE);
            case 13: {
                androidx.compose.runtime.ProvidableCompositionLocal state = DetailScreenState.state;
                return null;
            }
            case 14: {
                androidx.compose.runtime.ProvidableCompositionLocal state = DetailScreenState.state;
                // Reads the same field as case 13, but returns Unit instead of null.
                return unit;
            }
            case 15: {
                List items = ListDefaults.items;
                return unit;
            }
            case 16: {
                androidx.compose.runtime.ProvidableCompositionLocal state = MenuScreenState.state;
                return null;
            }
            case 17: {
                androidx.compose.runtime.ProvidableCompositionLocal state = PanelScreenState.state;
                return Boolean.FALSE;
            }
            case 18:
                // Builds a new ScreenUiState on each call, with null, false, false and null.
                return new ScreenUiState(null, false, false, null);
            case 19: {
                androidx.compose.runtime.CompositionLocal local = LocalsHolder.local;
                return null;
            }
            case 20:
                // Cases 20 to 27 each delegate to one static default factory and return its result
                // unchanged.
                return LiveLoadedRenderCategoryActions.defaultCategoryState();
            case 21:
                return LiveLoadedRenderCategoryActions.defaultRenderState();
            case 22:
                return LiveLoadedRenderCategoryActions.defaultLoadState();
            case 23:
                return LiveLoadedRenderCategoryActions.defaultActionState();
            case 24:
                return LiveScreenActions.defaultScreenState();
            case 25:
                return LiveScreenActions.defaultSelectionState();
            case 26:
                return LiveScreenActions.defaultFocusState();
            case 27:
                return LiveScreenConfiguration.defaultConfiguration();
            case 28:
                return androidx.compose.runtime.u_2.C(0);
            default:
                return androidx.compose.runtime.u_2.C(kotlin.collections.SetsKt.emptySet());
        }
    }
}
