package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;

/**
 * Supplies one default value per `variant`; `b()` picks the value by switching on the number fixed
 * at construction.
 */
public final class DefaultValueProvider implements oc.a_2 {

    public final int variant;

    public DefaultValueProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object b() {
        int i = this.variant;
        ac.b0 unit = ac.b0.a;
        switch (i) {
            case 0: {
                int value = ScreenConstants.VALUE;
                return null;
            }
            case 1: {
                androidx.compose.runtime.n3_2 state = SharedScreenState.state;
                return null;
            }
            case 2: {
                kotlinx.coroutines.flow.z2_2 toggleFlow = ToggleFlowHolder.toggleFlow;
                // Passes the negation of the current value, which is cast to `Boolean`. Any other
                // type there throws `ClassCastException`.
                toggleFlow.m(null, ((Boolean) toggleFlow.getValue()).booleanValue() ^ true);
                return unit;
            }
            // The cases from 0 to 19 that return null, `unit` or `FALSE` only read a holder field.
            // The value read is discarded and does not change the result.
            case 3:
                return DefaultsHolder.value;
            case 4: {
                t.e_2 spec = SpecHolder.spec;
                return null;
            }
            case 5: {
                androidx.compose.runtime.n3_2 state = OverlayScreenState.state;
                return null;
            }
            case 6: {
                androidx.compose.runtime.n3_2 state = DialogScreenState.state;
                return null;
            }
            case 7:
                // Whole seconds, truncated: 1700000123999 ms gives 1700000123. Cases 7, 8 and 9
                // compute the same thing.
                return Long.valueOf(System.currentTimeMillis() / 1000);
            case 8:
                return Long.valueOf(System.currentTimeMillis() / 1000);
            case 9:
                return Long.valueOf(System.currentTimeMillis() / 1000);
            case 10:
                return androidx.compose.runtime.u_2.C(null);
            case 11:
                return androidx.compose.runtime.u_2.C("");
            case 12:
                return androidx.compose.runtime.u_2.C(Boolean.FALSE);
            case 13: {
                androidx.compose.runtime.n3_2 state = DetailScreenState.state;
                return null;
            }
            case 14: {
                androidx.compose.runtime.n3_2 state = DetailScreenState.state;
                return unit;
            }
            case 15: {
                List items = ListDefaults.items;
                return unit;
            }
            case 16: {
                androidx.compose.runtime.n3_2 state = MenuScreenState.state;
                return null;
            }
            case 17: {
                androidx.compose.runtime.n3_2 state = PanelScreenState.state;
                return Boolean.FALSE;
            }
            case 18:
                return new ScreenUiState(null, false, false, null);
            case 19: {
                androidx.compose.runtime.e0 local = LocalsHolder.local;
                return null;
            }
            case 20:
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
            // Every variant outside 0 to 28, negatives included, lands here.
            default:
                return androidx.compose.runtime.u_2.C(kotlin.collections.w_2.a);
        }
    }
}
