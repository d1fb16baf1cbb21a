package com.jalvarix.zeroandroid.data.reminders;

/**
 * Holds the suspended state of ScheduleRestoreWorker.restore, with one saved object in L$0. y
 * records the resumed result, sets the sign bit of label and resumes through restore(null, this).
 */
public final class ScheduleRestoreHandlerContinuation extends fc.c_2 {
    Object L$0;
    int label;
    Object result;
    final ScheduleRestoreWorker this$0;

    public ScheduleRestoreHandlerContinuation(ScheduleRestoreWorker scheduleRestoreWorker, fc.c_2 completion) {
        super(completion);
        this.this$0 = scheduleRestoreWorker;
    }

    @Override
    public final Object y(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.restore(null, this);
    }
}
