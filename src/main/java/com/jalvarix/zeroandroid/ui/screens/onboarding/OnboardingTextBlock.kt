package com.jalvarix.zeroandroid.ui.screens.onboarding

import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.AppDimens

/**
 * caseIndex 0 draws a status icon followed by subtitle and footnote. Any other value draws title
 * and footnote in a row, then an icon.
 */
class OnboardingTextBlock(
    val title: String,
    val subtitle: String,
    val caseIndex: Int,
    val footnote: String,
) : (q.j1_2, androidx.compose.runtime.o, Int) -> Unit {

    override fun invoke(columnScope: q.j1_2, composerRef: androidx.compose.runtime.o, changed: Int) {
        var dirty = changed
        // When the low bits of changed say nothing about columnScope, the composer is asked: 4
        // marks it changed, 2 unchanged.
        if ((dirty and 6) == 0) {
            dirty = dirty or if ((composerRef as androidx.compose.runtime.t_2).f(columnScope)) 4 else 2
        }
        val composer = composerRef as androidx.compose.runtime.t_2
        // Skip the content when nothing it reads has changed.
        if (!composer.T(dirty and 1, (dirty and 0x13) != 18)) {
            composer.W()
            return
        }
        // Both branches build on this empty modifier.
        val modifier: androidx.compose.ui.p_2 = androidx.compose.ui.p_2.a
        if (caseIndex != 0) {
            val fill = columnScope.a(1f, modifier, true)
            val arrangement = q.j_2.a
            val rowPolicy = q.u_2.a(q.j_2.g(AppDimens.rowSpacing), androidx.compose.ui.c_2.p0, composer, 6)
            val compositeKey = composer.T.hashCode()
            val comp = composer.l()
            val rowMod = androidx.compose.ui.a_2.c(composer, fill)
            val applyFactory = androidx.compose.ui.node.i_2.b
            // Everything from here through composer.p(true) below forms the row. The trailing icon
            // is emitted after that call, outside the row.
            composer.f0()
            if (composer.S) { composer.k(applyFactory) } else { composer.p0() }
            androidx.compose.runtime.u_2.N(composer, rowPolicy, androidx.compose.ui.node.i_2.f)
            androidx.compose.runtime.u_2.N(composer, comp, androidx.compose.ui.node.i_2.e)
            androidx.compose.runtime.u_2.z(composer, compositeKey, androidx.compose.ui.node.i_2.g)
            androidx.compose.runtime.u_2.J(composer, androidx.compose.ui.node.i_2.h)
            androidx.compose.runtime.u_2.N(composer, rowMod, androidx.compose.ui.node.i_2.d)
            val typo = composer.j(androidx.compose.material3.u2_2.a) as androidx.compose.material3.t2_2
            val contentColor = AppColors.textSecondary()

            androidx.compose.material3.n2.b(
                title,
                null,
                contentColor,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                typo.n,
                composer,
                0,
                0,
                131066,
            )
            val typo2 = composer.j(androidx.compose.material3.u2_2.a) as androidx.compose.material3.t2_2
            // The colour depends on subtitle, but the text drawn is footnote. When q1(subtitle)
            // holds, footnote gets the secondary colour with factor 0.76; otherwise it gets the
            // primary colour.
            val tint = if (wc.n_2.q1(subtitle)) {
                androidx.compose.ui.graphics.x_2.c(AppColors.textSecondary(), 0.76f)
            } else {
                AppColors.textPrimary()
            }

            androidx.compose.material3.n2.b(
                footnote,
                null,
                tint,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                2,
                false,
                1,
                0,
                typo2.h,
                composer,
                0,
                24960,
                110586,
            )
            composer.p(true)
            androidx.compose.material3.g0_2.a(
                g7.b_2.k(),
                null,
                q.n1_2.o(modifier, AppDimens.iconSize),
                AppColors.textSecondary(),
                composer,
                432,
                0,
            )
        } else {
            // title is not drawn in this branch; it only decides the first argument, which is true
            // when title is empty.
            OnboardingWidgets.statusIcon(
                title == "",
                null,
                0L,
                0L,
                null,
                false,
                composer,
                0,
                62,
            )
            // Only the subtitle gets this modifier; the footnote below uses none.
            val fill = columnScope.a(1f, modifier, true)
            val typo = composer.j(androidx.compose.material3.u2_2.a) as androidx.compose.material3.t2_2
            val tint = AppColors.textPrimary()

            androidx.compose.material3.n2.b(
                subtitle,
                fill,
                tint,
                0L,
                androidx.compose.ui.text.font.b0.Y,
                null,
                0L,
                null,
                0L,
                2,
                false,
                1,
                0,
                typo.h,
                composer,
                1572864,
                24960,
                110520,
            )
            val typo2 = composer.j(androidx.compose.material3.u2_2.a) as androidx.compose.material3.t2_2
            val contentColor = AppColors.textSecondary()

            androidx.compose.material3.n2.b(
                footnote,
                null,
                contentColor,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                1,
                0,
                typo2.l,
                composer,
                0,
                24576,
                114682,
            )
        }
    }

}
