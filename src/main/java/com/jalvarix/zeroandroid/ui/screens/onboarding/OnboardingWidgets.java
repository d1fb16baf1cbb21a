package com.jalvarix.zeroandroid.ui.screens.onboarding;

/**
 * The onboarding rows' pieces with the composer handed in, for OnboardingTextBlock: Kotlin cannot
 * call a composable outside a composable, so these hand each call on to the composable (material3
 * Text and Icon through their bridges, the column measure policy, the typography local). A colour
 * comes boxed, as Kotlin passes a Color where an Object is taken. The node calls hand on to
 * Compose's node emission (ComposeUiNode and materializeModifier, which Kotlin outside Compose
 * cannot name).
 */
public final class OnboardingWidgets {
    private OnboardingWidgets() {
    }

    /** A step's status mark: done or still to do (OnboardingStatusIcon). */
    public static void statusIcon(boolean done, androidx.compose.ui.Modifier modifier, long color, long background, androidx.compose.ui.graphics.vector.ImageVector icon, boolean compact, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        OnboardingComposablesKt.OnboardingStatusIcon(done, composer, 0);
    }

    public static void text(String text, androidx.compose.ui.Modifier modifier, Object color, long fontSize, androidx.compose.ui.text.font.FontWeight fontWeight, androidx.compose.ui.text.font.FontFamily fontFamily, long letterSpacing, androidx.compose.ui.text.style.TextAlign textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, androidx.compose.ui.text.TextStyle style, androidx.compose.runtime.Composer composer, int changed, int changed1, int defaults) {
        androidx.compose.material3.n2.b(text, modifier, OnboardingComposablesKt.colorValue(color), null, fontSize, null, fontWeight, fontFamily, letterSpacing, null, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, null, style, composer, changed, changed1, defaults);
    }

    public static void icon(androidx.compose.ui.graphics.vector.ImageVector icon, String description, androidx.compose.ui.Modifier modifier, Object tint, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        androidx.compose.material3.g0_2.a(icon, description, modifier, OnboardingComposablesKt.colorValue(tint), composer, changed, defaults);
    }

    public static androidx.compose.ui.layout.MeasurePolicy columnPolicy(androidx.compose.foundation.layout.Arrangement.Vertical arrangement, androidx.compose.ui.Alignment.Horizontal alignment, androidx.compose.runtime.Composer composer, int changed) {
        return androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }

    public static androidx.compose.material3.Typography typography(androidx.compose.runtime.Composer composer) {
        return (androidx.compose.material3.Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
    }

    public static kotlin.jvm.functions.Function0<?> nodeConstructor() {
        return androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
    }

    public static androidx.compose.ui.Modifier materialize(androidx.compose.runtime.Composer composer, androidx.compose.ui.Modifier modifier) {
        return androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, modifier);
    }

    public static void setMeasurePolicy(androidx.compose.runtime.Composer composer, androidx.compose.ui.layout.MeasurePolicy policy) {
        androidx.compose.runtime.u_2.N(composer, policy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
    }

    public static void setLocals(androidx.compose.runtime.Composer composer, androidx.compose.runtime.CompositionLocalMap locals) {
        androidx.compose.runtime.u_2.N(composer, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
    }

    public static void setKeyHash(androidx.compose.runtime.Composer composer, int keyHash) {
        androidx.compose.runtime.u_2.z(composer, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
    }

    public static void setModifier(androidx.compose.runtime.Composer composer, androidx.compose.ui.Modifier modifier) {
        androidx.compose.runtime.u_2.N(composer, modifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
    }
}
