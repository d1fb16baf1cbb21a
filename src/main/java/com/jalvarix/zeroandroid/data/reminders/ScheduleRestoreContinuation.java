package com.jalvarix.zeroandroid.data.reminders;

/**
 * Holds the suspended state for ScheduleRestoreWorker.d, keeping one long in J$0 and one object in
 * L$0. y records the resumed result, sets the sign bit of label and calls d again with this
 * object.
 */
public final class ScheduleRestoreContinuation extends fc.c_2 {
    long J$0;
    Object L$0;
    int label;
    Object result;
    final ScheduleRestoreWorker this$0;

    public ScheduleRestoreContinuation(ScheduleRestoreWorker scheduleRestoreWorker, fc.c_2 completion) {
        super(completion);
        this.this$0 = scheduleRestoreWorker;
    }

    @Override
    public final Object y(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.d(this);
    }
}
