/*
 * A two-argument lambda whose behaviour is fixed by the constructor that built it. Variant 0
 * builds focus data through FocusSections.create, and variant 1 renders
 * FocusSectionComposables.Section with the composer. Both variants use the same entry list and
 * supplier.
 */
package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.runtime.Composer;
import java.util.List;

public final class FocusSectionContent implements oc.e_2 {
    public final int variant;
    public final List $entries;
    public final oc.a_2 $isActive;

    public FocusSectionContent(List list, oc.a_2 supplier) {
        this.variant = 0;
        this.$entries = list;
        this.$isActive = supplier;
    }

    @Override
    public final Object q(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                androidx.compose.ui.focus.b0 focusFactory = (androidx.compose.ui.focus.b0) obj;
                return FocusSections.create((Integer) obj2, focusFactory, this.$entries, this.$isActive);
            default:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The incoming int is read and set aside; the int passed on comes from u_2.Q(49)
                // instead.
                int i2 = androidx.compose.runtime.u_2.Q(49);
                FocusSectionComposables.Section(this.$entries, this.$isActive, composer, i2);
                return ac.b0.a;
        }
    }

    /**
     * The int argument only selects this constructor, which sets variant 1; its value is not kept.
     */
    public FocusSectionContent(List list, oc.a_2 supplier, int i) {
        this.variant = 1;
        this.$entries = list;
        this.$isActive = supplier;
    }
}
