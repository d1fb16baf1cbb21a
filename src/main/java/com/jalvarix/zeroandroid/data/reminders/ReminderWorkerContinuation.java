package com.jalvarix.zeroandroid.data.reminders;

/**
 * Holds the suspended state for ProgramReminderWorker.d, with first kept across the suspension. y
 * records the resumed result, sets the sign bit of label and calls d again with this object.
 */
public final class ReminderWorkerContinuation extends fc.c_2 {
    Object first;
    int label;
    Object result;
    final ProgramReminderWorker this$0;

    public ReminderWorkerContinuation(ProgramReminderWorker programReminderWorker, fc.c_2 completion) {
        super(completion);
        this.this$0 = programReminderWorker;
    }

    @Override
    public final Object y(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.d(this);
    }
}
