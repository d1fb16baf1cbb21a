/*
 * Lays out a top bar from children found by layoutId: a required leading group, optional tabs and
 * a required actions group. Leading is measured first. The width left after it and two gaps is
 * split between tabs and actions from their intrinsic widths. Each is then measured within its
 * lane. Leading sits at the left and actions flush right, all centred vertically. Tabs follow
 * leading in compact mode and are otherwise centred in the bar.
 */
package com.jalvarix.zeroandroid.ui.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints

class TopBarLayoutPolicy(
    val isCompact: Boolean,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val maxWidth = constraints.maxWidth
        val maxHeight = constraints.maxHeight
        // Keeps only the maximum sizes, so children may be smaller than the bar.
        val looseConstraints =
            Constraints(
                maxWidth = maxWidth,
                maxHeight = maxHeight,
            )
        // first throws when no child carries this id, so leading and actions must always be
        // present.
        val leadingMeasurable = measurables.first { it.layoutId == "desktop-top-bar:leading" }
        val leadingPlaceable = leadingMeasurable.measure(looseConstraints)
        val tabsMeasurable = measurables.firstOrNull { it.layoutId == "desktop-top-bar:tabs" }
        val actionsMeasurable = measurables.first { it.layoutId == "desktop-top-bar:actions" }

        val groupGap = (if (isCompact) AppDimens.compactSpacing else AppDimens.regularSpacing).roundToPx()
        val edgeGap = AppDimens.regularSpacing.roundToPx()
        // Reserves groupGap after the leading group and edgeGap before the actions group.
        val usedWidth = leadingPlaceable.width + groupGap + edgeGap
        val tabsPreferredWidth = tabsMeasurable?.maxIntrinsicWidth(maxHeight) ?: 0
        val tabsMinWidth = tabsMeasurable?.minIntrinsicWidth(maxHeight) ?: 0
        val actionsPreferredWidth = actionsMeasurable.maxIntrinsicWidth(maxHeight)
        // Caps the minimum at the preferred width so that the lane cases below never give actions
        // more than they ask for.
        val actionsMinWidth = minOf(actionsMeasurable.minIntrinsicWidth(maxHeight), actionsPreferredWidth)
        val availableWidth = maxOf(maxWidth - usedWidth, 0)
        // Shrink the tabs first, then the actions, until both fit.
        val lane =
            when {
                // With 400 px free, tabs preferring 250 px (minimum 100) and actions preferring
                // 120 px (minimum 48), both fit at their preferred widths.
                tabsPreferredWidth + actionsPreferredWidth <= availableWidth ->
                    TopBarLaneWidths(
                        tabsWidth = tabsPreferredWidth,
                        actionsWidth = actionsPreferredWidth,
                    )
                // With 300 px free in the same example, actions keep 120 and tabs get the
                // remaining 180.
                tabsMinWidth + actionsPreferredWidth <= availableWidth ->
                    TopBarLaneWidths(
                        tabsWidth = availableWidth - actionsPreferredWidth,
                        actionsWidth = actionsPreferredWidth,
                    )
                // Tabs are held at their minimum and actions take the rest.
                tabsMinWidth + actionsMinWidth <= availableWidth ->
                    TopBarLaneWidths(
                        tabsWidth = tabsMinWidth,
                        actionsWidth = availableWidth - tabsMinWidth,
                    )
                else ->
                    TopBarLaneWidths(
                        tabsWidth = maxOf(availableWidth - actionsMinWidth, 0),
                        actionsWidth = minOf(actionsMinWidth, availableWidth),
                    )
            }

        val actionsLooseConstraints =
            Constraints(
                maxWidth = lane.actionsWidth,
                maxHeight = maxHeight,
            )
        val actionsPlaceable = actionsMeasurable.measure(actionsLooseConstraints)
        val tabsLooseConstraints =
            Constraints(
                maxWidth = lane.tabsWidth,
                maxHeight = maxHeight,
            )
        val tabsPlaceable = tabsMeasurable?.measure(tabsLooseConstraints)

        // Centre the tabs in the bar when they fit between the leading and the actions group.
        val tabsX =
            tabsPlaceable?.let { tabs ->
                val leftEdge = leadingPlaceable.width + groupGap
                if (isCompact) {
                    leftEdge
                } else {
                    // This is the largest left x that keeps the tabs clear of the actions by
                    // edgeGap.
                    val maxRightEdge = maxWidth - actionsPlaceable.width - edgeGap - tabs.width
                    val centeredLeft = (maxWidth - tabs.width) / 2
                    when {
                        // Both out-of-range cases centre the tabs in the gap between leftEdge and
                        // maxRightEdge, falling back to leftEdge when that gap is negative. For a
                        // 1000 px bar with leftEdge 216, 300 px actions, a 16 px edgeGap and 400
                        // px tabs: maxRightEdge is 284 and centredLeft is 300, so x = 216 + 34 =
                        // 250.
                        centeredLeft < leftEdge -> leftEdge + maxOf((maxRightEdge - leftEdge) / 2, 0)
                        centeredLeft > maxRightEdge -> leftEdge + maxOf((maxRightEdge - leftEdge) / 2, 0)
                        else -> centeredLeft
                    }
                }
            } ?: 0

        // The bar always takes the full maximum width and height of its constraints.
        return layout(maxWidth, maxHeight) {
            leadingPlaceable.placeRelative(0, (maxHeight - leadingPlaceable.height) / 2)
            tabsPlaceable?.placeRelative(tabsX, (maxHeight - tabsPlaceable.height) / 2)
            actionsPlaceable.placeRelative(
                maxWidth - actionsPlaceable.width,
                (maxHeight - actionsPlaceable.height) / 2,
            )
        }
    }
}
