/*
 * Static wrappers over android.os.Trace async sections; a begin call and its matching end call
 * must use the same name and cookie to pair.
 */
package app.trace;

import android.os.Trace;

public abstract class TraceSections {
    public static void beginAsyncSection(int cookie, String sectionName) {
        Trace.beginAsyncSection(sectionName, cookie);
    }

    public static void endAsyncSection(int cookie, String sectionName) {
        Trace.endAsyncSection(sectionName, cookie);
    }

    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
