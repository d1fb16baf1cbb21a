package com.jalvarix.zeroandroid.data.reminders;

/**
 * Holds the suspended state of ReminderStateSync.sync, including a boolean flag kept across the
 * suspension. y stores the result, sets the sign bit of label and resumes through sync(false,
 * this).
 */
public final class ReminderStateContinuation extends fc.c_2 {
    boolean flag;
    int label;
    Object result;
    final ReminderStateSync this$0;

    public ReminderStateContinuation(ReminderStateSync reminderStateSync, fc.c_2 completion) {
        super(completion);
        this.this$0 = reminderStateSync;
    }

    @Override
    public final Object y(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sync(false, this);
    }
}
