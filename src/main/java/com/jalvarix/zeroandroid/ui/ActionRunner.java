/*
 * Wraps one RailController action as a no-argument Kotlin callback, so one class can serve as
 * several callbacks that differ only by the integer given at construction. Every branch returns
 * Unit except kind 3, which returns the controller's current value.
 */
package com.jalvarix.zeroandroid.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionRunner implements Function0 {
    public final int kind;
    public final RailController owner;

    public ActionRunner(RailController onActionRunner, int i) {
        this.kind = i;
        this.owner = onActionRunner;
    }

    @Override
    public final Object invoke() {
        // kind selects which controller action this callback performs
        switch (this.kind) {
            case 0: {
                RailController controller = this.owner;
                // Only switches the controller on; an already active controller is left untouched.
                if (!controller.isActive()) {
                    controller.setActive(true);
                }
                return Unit.INSTANCE;
            }
            case 1:
                this.owner.primaryRail.moveTo(0);
                return Unit.INSTANCE;
            case 2:
                this.owner.secondaryRail.moveTo(0);
                return Unit.INSTANCE;
            case 3:
                return this.owner.currentValue();
            case 4:
                // Kinds 4 and 5 have the same effect: both show the overlay.
                this.owner.overlayVisible.setValue(true);
                return Unit.INSTANCE;
            case 5:
                this.owner.overlayVisible.setValue(true);
                return Unit.INSTANCE;
            case 6:
                this.owner.overlayVisible.setValue(false);
                return Unit.INSTANCE;
            case 7:
                RailActions.stop(this.owner);
                return Unit.INSTANCE;
            case 8:
                this.owner.selectedItem.setValue(null);
                return Unit.INSTANCE;
            // Any kind not matched above, including negative values and values above 8, clears the
            // pending item.
            default:
                this.owner.pendingItem.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
