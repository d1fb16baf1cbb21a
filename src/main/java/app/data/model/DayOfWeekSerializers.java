package app.data.model;

import java.time.DayOfWeek;

public abstract class DayOfWeekSerializers {
    /**
     * Built from DayOfWeek.values(), so it follows java.time order from MONDAY to SUNDAY.
     */
    public static final gc.b_2 dayOfWeekSerializer = f0.k_2.k(DayOfWeek.values());
}
