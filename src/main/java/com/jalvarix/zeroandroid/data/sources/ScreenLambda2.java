package com.jalvarix.zeroandroid.data.sources;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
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
public final class ScreenLambda2 implements oc.e_2 {
    /**
     * Selects the branch in q. Values 0 to 2 transform data, 3 to 12 draw the captured text, and
     * any other value falls to the default branch.
     */
    public final int classId;
    public final String text;

    public ScreenLambda2(String text, int classId) {
        this.classId = classId;
        this.text = text;
    }

    /**
     * Each branch casts both arguments to the types it expects, so a classId used at the wrong
     * call site fails with ClassCastException.
     */
    @Override
    public final Object q(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                // copy$default keeps the entity's other fields. The trailing mask decides which of
                // the passed arguments are used; the captured text and the Long argument are the
                // ones supplied here.
                return SourceEntity.copy$default((SourceEntity) obj, null, this.text, false, false, false, false, null, 0L, ((Long) obj2).longValue(), 507);
            case 1:
                // Same pattern as case 0 for a group entity, with its own mask and one field
                // fewer.
                return SourceGroupEntity.copy$default((SourceGroupEntity) obj, null, this.text, false, false, false, null, ((Long) obj2).longValue(), 503);
            case 2:
                return SportsMerger.merge((h7.x0_2) obj, (h7.x0_2) obj2, this.text);
            case 3:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The flag bits go to composerImpl.T, and its result picks between drawing the
                // text and the else branch.
                if (composerImpl.T(intValue & 1, (intValue & 3) != 2)) {
                    float f = AppDimens.labelPaddingHorizontal;
                    // Padding comes from AppDimens here, while cases 4, 6 and 7 pass fixed
                    // numbers.
                    Modifier modifier = q.e_2.z(androidx.compose.ui.p_2.a, f, AppDimens.labelPaddingVertical);
                    l1.q0_2 style = ((androidx.compose.material3.t2_2) composerImpl.j(androidx.compose.material3.u2_2.a)).m;
                    long color = AppColors.labelColor();
                    // This branch passes the label color from AppColors, like case 4. Cases 6 and
                    // 7 pass 0L in that position.
                    androidx.compose.material3.n2.b(this.text, modifier, color, 0L, null, null, 0L, new u1.k_2(3), 0L, 0, false, 0, 0, style, composerImpl, 48, 0, 130040);
                } else {
                    composerImpl.W();
                }
                return ac.b0.a;
            case 4:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (composerImpl2.T(intValue2 & 1, (intValue2 & 3) != 2)) {
                    l1.q0_2 style2 = ((androidx.compose.material3.t2_2) composerImpl2.j(androidx.compose.material3.u2_2.a)).n;
                    long color2 = AppColors.labelColor();
                    Modifier modifier2 = q.e_2.z(androidx.compose.ui.p_2.a, 10, 7);
                    androidx.compose.material3.n2.b(this.text, modifier2, color2, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, style2, composerImpl2, 48, 24960, 110584);
                } else {
                    composerImpl2.W();
                }
                return ac.b0.a;
            case 5:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                BadgeTextKt.BadgeText(this.text, composer3, androidx.compose.runtime.u_2.Q(1));
                return ac.b0.a;
            case 6:
                Composer composer4 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                ComposerImpl composerImpl4 = (ComposerImpl) composer4;
                if (composerImpl4.T(intValue3 & 1, (intValue3 & 3) != 2)) {
                    Modifier h = q.e_2.z(androidx.compose.ui.p_2.a, 9, AppDimens.tagPaddingVertical);
                    // Derives a style from the theme's o style, overriding one field with b0.Y.
                    // Case 7 is the same except it uses b0.Z.
                    l1.q0_2 style = l1.q0_2.a(((androidx.compose.material3.t2_2) composerImpl4.j(androidx.compose.material3.u2_2.a)).o, 0L, 0L, androidx.compose.ui.text.font.b0.Y, null, 0L, null, null, null, 0L, null, null, 16777211);
                    String str = this.text;
                    androidx.compose.material3.n2.b(str, h, 0L, 0L, null, null, 0L, null, 0L, 0, false, 1, 0, style, composerImpl4, 48, 24576, 114684);
                } else {
                    composerImpl4.W();
                }
                return ac.b0.a;
            case 7:
                Composer composer5 = (Composer) obj;
                int intValue4 = ((Integer) obj2).intValue();
                ComposerImpl composerImpl5 = (ComposerImpl) composer5;
                if (composerImpl5.T(intValue4 & 1, (intValue4 & 3) != 2)) {
                    Modifier h2 = q.e_2.z(androidx.compose.ui.p_2.a, 7, 3);
                    l1.q0_2 style2 = l1.q0_2.a(((androidx.compose.material3.t2_2) composerImpl5.j(androidx.compose.material3.u2_2.a)).o, 0L, 0L, androidx.compose.ui.text.font.b0.Z, null, 0L, null, null, null, 0L, null, null, 16777211);
                    String str2 = this.text;
                    androidx.compose.material3.n2.b(str2, h2, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style2, composerImpl5, 48, 0, 131068);
                } else {
                    composerImpl5.W();
                }
                return ac.b0.a;
            case 8:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                SectionTitleKt.SectionTitle(this.text, composer6, androidx.compose.runtime.u_2.Q(1));
                return ac.b0.a;
            case 9:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                LightsLabelKt.LightsLabel(this.text, composer7, androidx.compose.runtime.u_2.Q(1));
                return ac.b0.a;
            case 10:
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).intValue();
                OnboardingHeadlineKt.OnboardingHeadline(this.text, composer8, androidx.compose.runtime.u_2.Q(1));
                return ac.b0.a;
            case 11:
                Composer composer9 = (Composer) obj;
                int intValue5 = ((Integer) obj2).intValue();
                ComposerImpl composerImpl9 = (ComposerImpl) composer9;
                if (composerImpl9.T(intValue5 & 1, (intValue5 & 3) != 2)) {
                    // Passes a fixed 48 instead of forwarding the incoming flag value.
                    OnboardingBulletKt.OnboardingBullet(this.text, null, composerImpl9, 48);
                } else {
                    composerImpl9.W();
                }
                return ac.b0.a;
            case 12:
                Composer composer10 = (Composer) obj;
                ((Integer) obj2).intValue();
                OnboardingCaptionKt.OnboardingCaption(this.text, composer10, androidx.compose.runtime.u_2.Q(1));
                return ac.b0.a;
            // Reached for classId 13 and for any other unlisted value, negatives included.
            default:
                Composer it = (Composer) obj;
                ((Integer) obj2).intValue();
                // This branch passes Q(7), where the other single-call branches pass Q(1).
                OnboardingTextKt.OnboardingText(this.text, it, androidx.compose.runtime.u_2.Q(7));
                return ac.b0.a;
        }
    }

    /**
     * The middle argument is never read, so this builds the same object as the two-argument
     * constructor.
     */
    public ScreenLambda2(String text, int ignored, int classId) {
        this.classId = classId;
        this.text = text;
    }
}
