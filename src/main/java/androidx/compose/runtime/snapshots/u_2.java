package androidx.compose.runtime.snapshots;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Bridge: the three parts of Snapshot.withoutReadObservation that SwitchLambda 26 calls under this
 * shrunk name. e is the thread's snapshot, h makes it current without read observation, k restores
 * it; each hands on to Snapshot's own published member.
 */
public final class u_2 {
    private u_2() {
    }

    public static Snapshot e() {
        return Snapshot.Companion.getCurrentThreadSnapshot();
    }

    public static Snapshot h(Snapshot snapshot) {
        return Snapshot.Companion.makeCurrentNonObservable(snapshot);
    }

    /** The snapshot's read observer. */
    public static Function1<Object, Unit> readObserver(Snapshot snapshot) {
        return snapshot.getReadObserver();
    }

    public static void k(Snapshot snapshot, Snapshot previous, Function1<Object, Unit> observer) {
        Snapshot.Companion.restoreNonObservable(snapshot, previous, observer);
    }
}
