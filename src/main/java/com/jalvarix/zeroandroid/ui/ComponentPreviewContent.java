/*
 * Draws one preview composable picked by type, passing the stored modifier and the composer to it.
 * Each branch also passes a value from androidx.compose.runtime.u_2.Q and then returns ac.b0.a.
 */
package com.jalvarix.zeroandroid.ui;

import com.jalvarix.zeroandroid.ui.components.Indicators;
import com.jalvarix.zeroandroid.ui.components.Placeholders;
import com.jalvarix.zeroandroid.ui.licenses.Licenses;
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingScreens;

public final class ComponentPreviewContent implements oc.e_2 {

    /**
     * Values 0 to 6 each pick one composable. Any other value, negative ones included, falls to
     * the default branch.
     */
    public final int type;

    public final androidx.compose.ui.s_2 modifier;

    /**
     * The middle argument is not stored, so two instances built with different flags but the same
     * modifier and type behave the same.
     */
    public ComponentPreviewContent(androidx.compose.ui.s_2 modifier1, int unusedFlags, int type) {
        this.type = type;
        this.modifier = modifier1;
    }

    @Override
    public final Object q(Object composerObject, Object changedObject) {
        // Each branch sets this before its call. Only the LicensesContent branch uses Q(7); every
        // other branch uses Q(1).
        int selectorW;
        androidx.compose.runtime.o composer = (androidx.compose.runtime.o) composerObject;
        switch (this.type) {
            case 0:
                selectorW = androidx.compose.runtime.u_2.Q(1);
                AppSurfaces.Background(this.modifier, composer, selectorW);
                break;
            case 1:
                selectorW = androidx.compose.runtime.u_2.Q(1);
                Indicators.Spinner(this.modifier, composer, selectorW);
                break;
            case 2:
                selectorW = androidx.compose.runtime.u_2.Q(1);
                Placeholders.PlaceholderLine(this.modifier, composer, selectorW);
                break;
            case 3:
                selectorW = androidx.compose.runtime.u_2.Q(1);
                Placeholders.PlaceholderCard(this.modifier, composer, selectorW);
                break;
            case 4:
                selectorW = androidx.compose.runtime.u_2.Q(1);
                Placeholders.PlaceholderTile(this.modifier, composer, selectorW);
                break;
            case 5:
                selectorW = androidx.compose.runtime.u_2.Q(1);
                Placeholders.PlaceholderBanner(this.modifier, composer, selectorW);
                break;
            case 6:
                selectorW = androidx.compose.runtime.u_2.Q(7);
                Licenses.LicensesContent(this.modifier, composer, selectorW);
                break;
            // Covers every type outside 0 to 6. For example, 7 or -1 both render
            // OnboardingContent.
            default:
                selectorW = androidx.compose.runtime.u_2.Q(1);
                OnboardingScreens.OnboardingContent(this.modifier, composer, selectorW);
                break;
        }
        // Every branch returns the same value ac.b0.a, and changedObject is never read.
        return ac.b0.a;
    }
}
