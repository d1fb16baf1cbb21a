/*
 * Holds the suspended state of ReminderDelivery.deliver. y stores the resumed result, sets the
 * sign bit of label to mark a resumption, and calls deliver again with this same object.
 */
package com.jalvarix.zeroandroid.data.reminders;

public final class ReminderDeliveryContinuation extends fc.c_2 {
    int label;
    Object result;
    final ReminderDelivery this$0;

    public ReminderDeliveryContinuation(ReminderDelivery reminderDelivery, fc.c_2 completion) {
        super(completion);
        this.this$0 = reminderDelivery;
    }

    @Override
    public final Object y(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.deliver(this);
    }
}
