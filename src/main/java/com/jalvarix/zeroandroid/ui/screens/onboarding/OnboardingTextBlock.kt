/*
 * Draws the content of one row in a Compose row scope, in one of two layouts chosen by
 * `caseIndex`. `invoke` receives the row scope, the composer and the change flags, and it skips
 * itself when the composer reports nothing new. For any nonzero case it builds a weighted child
 * node by hand, holding the title and footnote texts, and then draws a trailing icon after the
 * node. Case 0 draws a status icon, a weighted semi-bold subtitle and a small footnote directly in
 * the row.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package com.jalvarix.zeroandroid.ui.screens.onboarding

import androidx.compose.foundation.layout.size
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.AppDimens

/**
 * Holds the values the composable reads. For a nonzero `caseIndex`, `subtitle` only decides the
 * footnote's colour. For case 0, `title` only decides the status icon's first argument.
 */
class OnboardingTextBlock(
    val title: String,
    val subtitle: String,
    val caseIndex: Int,
    val footnote: String,
) : (androidx.compose.foundation.layout.RowScope, androidx.compose.runtime.Composer, Int) -> Unit {

    /**
     * `columnScope` is a `RowScope`, so `weight` below shares horizontal space among the row's
     * children.
     */
    override fun invoke(columnScope: androidx.compose.foundation.layout.RowScope, composerRef: androidx.compose.runtime.Composer, changed: Int) {
        var dirty = changed
        // When the caller set neither bit of 6, the composer is asked whether the scope changed:
        // the result is 4 if it did and 2 if not, and it feeds the skip test below.
        if ((dirty and 6) == 0) {
            dirty = dirty or if ((composerRef as androidx.compose.runtime.Composer).changed(columnScope)) 4 else 2
        }
        val composer = composerRef as androidx.compose.runtime.Composer
        // Skip the content when nothing it reads has changed.
        if (!composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
            // Skipping through the group end keeps the composer's group structure aligned with the
            // last composition when the body does not run.
            composer.skipToGroupEnd()
            return
        }
        val modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
        if (caseIndex != 0) {
            // With fill set to true, the child node takes all the width left after the trailing
            // icon.
            val fill = with(columnScope) { modifier.weight(1f, true) }
            val arrangement = androidx.compose.foundation.layout.Arrangement.Start
            val rowPolicy = OnboardingWidgets.columnPolicy(androidx.compose.foundation.layout.Arrangement.spacedBy(AppDimens.rowSpacing), androidx.compose.ui.Alignment.Start, composer, 6)
            // The key hash, locals and materialized modifier are read before the node is started,
            // then written onto it by the setters below.
            val compositeKey = composer.compositeKeyHashCode.hashCode()
            val comp = composer.currentCompositionLocalMap
            val rowMod = OnboardingWidgets.materialize(composer, fill)
            val applyFactory = OnboardingWidgets.nodeConstructor()
            // Everything from here through composer.endNode() below forms the row. The trailing icon
            // is emitted after that call, outside the row.
            composer.startReusableNode()
            // On the first composition a new node is built from the factory; on later compositions
            // the existing node is reused.
            if (composer.inserting) { composer.createNode(applyFactory) } else { composer.useNode() }
            // These setters act on the node just started, so they must stay between the node start
            // and `endNode`.
            OnboardingWidgets.setMeasurePolicy(composer, rowPolicy)
            OnboardingWidgets.setLocals(composer, comp)
            OnboardingWidgets.setKeyHash(composer, compositeKey)
            OnboardingWidgets.setModifier(composer, rowMod)
            val typo = OnboardingWidgets.typography(composer)
            val contentColor = AppColors.textSecondary()

            OnboardingWidgets.text(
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
                typo.labelMedium,
                composer,
                0,
                0,
                131066,
            )
            val typo2 = OnboardingWidgets.typography(composer)
            // The colour depends on subtitle, but the text drawn is footnote. When subtitle is blank
            // holds, footnote gets the secondary colour with factor 0.76; otherwise it gets the
            // primary colour.
            val tint = if (subtitle.isBlank()) {
                AppColors.textSecondary().copy(alpha = 0.76f)
            } else {
                AppColors.textPrimary()
            }

            OnboardingWidgets.text(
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
                typo2.titleMedium,
                composer,
                0,
                24960,
                110586,
            )
            // Closes the node opened by `startReusableNode`; the two calls must stay paired or the
            // composer's node tree goes out of step.
            composer.endNode()
            // Sized to `AppDimens.iconSize`, this icon is not weighted and keeps its fixed width
            // at the row's end.
            OnboardingWidgets.icon(
                g7.b_2.k(),
                null,
                modifier.size(AppDimens.iconSize),
                AppColors.textSecondary(),
                composer,
                432,
                0,
            )
        } else {
            // The first argument is true only when `title` is exactly the empty string.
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
            // The subtitle gets this weight, so it fills the width between the status icon and the
            // footnote.
            val fill = with(columnScope) { modifier.weight(1f, true) }
            val typo = OnboardingWidgets.typography(composer)
            val tint = AppColors.textPrimary()

            // Drawn semi-bold in the primary text colour.
            OnboardingWidgets.text(
                subtitle,
                fill,
                tint,
                0L,
                androidx.compose.ui.text.font.FontWeight.SemiBold,
                null,
                0L,
                null,
                0L,
                2,
                false,
                1,
                0,
                typo.titleMedium,
                composer,
                1572864,
                24960,
                110520,
            )
            val typo2 = OnboardingWidgets.typography(composer)
            val contentColor = AppColors.textSecondary()

            // The footnote comes last in the row, in the secondary colour and `bodySmall` style.
            OnboardingWidgets.text(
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
                typo2.bodySmall,
                composer,
                0,
                24576,
                114682,
            )
        }
    }

}
