/*
 * One Function2 class serves many call sites: each instance captures a string and a classId, and
 * invoke runs the branch that classId selects. Cases 0 and 1 return a copy of a source or
 * source-group entity built from the text and a Long taken from the second argument. Case 2 passes
 * both arguments and the text to SportsMerger.merge. Every later case treats the arguments as a
 * Composer and an int of changed flags, and emits composable UI for the text.
 */
package com.jalvarix.zeroandroid.data.sources;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.jalvarix.zeroandroid.data.db.SourceEntity;
import com.jalvarix.zeroandroid.data.db.SourceGroupEntity;
import com.jalvarix.zeroandroid.data.sports.SportsMerger;
import com.jalvarix.zeroandroid.ui.components.AppColors;
import com.jalvarix.zeroandroid.ui.components.AppDimens;
import com.jalvarix.zeroandroid.ui.components.BadgeTextKt;
import com.jalvarix.zeroandroid.ui.components.SectionTitleKt;
import com.jalvarix.zeroandroid.ui.lights.LightsLabelKt;
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingBulletKt;
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingCaptionKt;
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingHeadlineKt;
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingTextKt;

/** Several two-argument lambdas over one captured string, selected by classId. */
public final class ScreenLambda2 implements kotlin.jvm.functions.Function2 {
    /**
     * Values 0 to 12 pick their own branch; any other value, negative ones included, falls through
     * to the OnboardingText branch.
     */
    public final int classId;
    public final String text;

    public ScreenLambda2(String text, int classId) {
        this.classId = classId;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                // The trailing int is the Kotlin default-argument mask that tells copy$default
                // which arguments to keep from the original. Unboxing obj2 throws if it is null or
                // not a Long.
                return SourceEntity.copy$default((SourceEntity) obj, null, this.text, false, false, false, false, null, 0L, ((Long) obj2).longValue(), 507);
            case 1:
                return SourceGroupEntity.copy$default((SourceGroupEntity) obj, null, this.text, false, false, false, null, ((Long) obj2).longValue(), 503);
            case 2:
                return SportsMerger.merge((h7.x0_2) obj, (h7.x0_2) obj2, this.text);
            case 3:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                Composer composerImpl = composer;
                // This is the standard Compose skip check: flags whose low two bits equal 2 mean
                // the inputs are unchanged, so the body may be skipped. skipToGroupEnd in the else
                // branch keeps the composition consistent when it is.
                if (composerImpl.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    float f = AppDimens.labelPaddingHorizontal;
                    // The modifier comes from q.e_2.z applied to Modifier.Companion and the
                    // AppDimens label paddings; the style is the theme's labelLarge, read from
                    // LocalTypography.
                    Modifier modifier = q.e_2.z(androidx.compose.ui.Modifier.Companion, f, AppDimens.labelPaddingVertical);
                    androidx.compose.ui.text.TextStyle style = ((androidx.compose.material3.Typography) composerImpl.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getLabelLarge();
                    long color = AppColors.labelColor();
                    androidx.compose.material3.n2.b(this.text, modifier, color, null, 0L, null, null, null, 0L, null, u1.k_2.a(), 0L, 0, false, 0, 0, null, style, composerImpl, 48, 0, 130040);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                Composer composerImpl2 = composer2;
                if (composerImpl2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    // Same skip pattern as case 3, but with the labelMedium style and fixed
                    // numeric arguments to q.e_2.z instead of AppDimens values.
                    androidx.compose.ui.text.TextStyle style2 = ((androidx.compose.material3.Typography) composerImpl2.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getLabelMedium();
                    long color2 = AppColors.labelColor();
                    Modifier modifier2 = q.e_2.z(androidx.compose.ui.Modifier.Companion, 10, 7);
                    androidx.compose.material3.n2.b(this.text, modifier2, color2, null, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, style2, composerImpl2, 48, 24960, 110584);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                // The incoming flags are not forwarded; the callee receives updateChangedFlags(1)
                // instead. Cases 8, 9, 10 and 12 follow the same pattern.
                BadgeTextKt.BadgeText(this.text, composer3, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 6:
                Composer composer4 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                Composer composerImpl4 = composer4;
                if (composerImpl4.shouldExecute((intValue3 & 3) != 2, intValue3 & 1)) {
                    Modifier h = q.e_2.z(androidx.compose.ui.Modifier.Companion, 9, AppDimens.tagPaddingVertical);
                    // The labelSmall style is passed through withFontWeight with SemiBold; case 7
                    // does the same with Bold and different padding arguments.
                    androidx.compose.ui.text.TextStyle style = l1.q0_2.withFontWeight(((androidx.compose.material3.Typography) composerImpl4.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getLabelSmall(), androidx.compose.ui.text.font.FontWeight.Companion.getSemiBold());
                    String str = this.text;
                    androidx.compose.material3.n2.b(str, h, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, style, composerImpl4, 48, 24576, 114684);
                } else {
                    composerImpl4.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 7:
                Composer composer5 = (Composer) obj;
                int intValue4 = ((Integer) obj2).intValue();
                Composer composerImpl5 = composer5;
                if (composerImpl5.shouldExecute((intValue4 & 3) != 2, intValue4 & 1)) {
                    Modifier h2 = q.e_2.z(androidx.compose.ui.Modifier.Companion, 7, 3);
                    androidx.compose.ui.text.TextStyle style2 = l1.q0_2.withFontWeight(((androidx.compose.material3.Typography) composerImpl5.consume(androidx.compose.material3.TypographyKt.getLocalTypography())).getLabelSmall(), androidx.compose.ui.text.font.FontWeight.Companion.getBold());
                    String str2 = this.text;
                    androidx.compose.material3.n2.b(str2, h2, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style2, composerImpl5, 48, 0, 131068);
                } else {
                    composerImpl5.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 8:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                SectionTitleKt.SectionTitle(this.text, composer6, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 9:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                LightsLabelKt.LightsLabel(this.text, composer7, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 10:
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).intValue();
                OnboardingHeadlineKt.OnboardingHeadline(this.text, composer8, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 11:
                Composer composer9 = (Composer) obj;
                int intValue5 = ((Integer) obj2).intValue();
                Composer composerImpl9 = composer9;
                if (composerImpl9.shouldExecute((intValue5 & 3) != 2, intValue5 & 1)) {
                    // Unlike cases 5, 8, 9, 10 and 12, this branch keeps the skip check and passes
                    // a fixed 48 as the flags.
                    OnboardingBulletKt.OnboardingBullet(this.text, null, composerImpl9, 48);
                } else {
                    composerImpl9.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 12:
                Composer composer10 = (Composer) obj;
                ((Integer) obj2).intValue();
                OnboardingCaptionKt.OnboardingCaption(this.text, composer10, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            default:
                Composer it = (Composer) obj;
                ((Integer) obj2).intValue();
                // The default branch passes updateChangedFlags(7) rather than 1.
                OnboardingTextKt.OnboardingText(this.text, it, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7));
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * The middle int is not stored; only the text and classId are kept, exactly as in the
     * two-argument constructor.
     */
    public ScreenLambda2(String text, int ignored, int classId) {
        this.classId = classId;
        this.text = text;
    }
}
