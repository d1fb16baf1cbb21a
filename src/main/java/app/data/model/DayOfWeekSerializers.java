/*
 * Exposes the seven java.time.DayOfWeek constants, Monday to Sunday, as Kotlin EnumEntries.
 */
package app.data.model;

import java.time.DayOfWeek;

public abstract class DayOfWeekSerializers {
    public static final kotlin.enums.EnumEntries dayOfWeekSerializer = kotlin.enums.EnumEntriesKt.enumEntries(DayOfWeek.values());
}
