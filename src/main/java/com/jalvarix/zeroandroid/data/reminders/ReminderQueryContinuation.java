/*
 * Holds the suspended state of ReminderLookup.find, with first and second kept across the
 * suspension. y stores the result, sets the sign bit of label and resumes through find(null,
 * this).
 */
package com.jalvarix.zeroandroid.data.reminders;

public final class ReminderQueryContinuation extends fc.c_2 {
    Object first;
    Object second;
    int label;
    Object result;
    final ReminderLookup this$0;

    public ReminderQueryContinuation(ReminderLookup reminderLookup, fc.c_2 completion) {
        super(completion);
        this.this$0 = reminderLookup;
    }

    @Override
    public final Object y(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.find(null, this);
    }
}
