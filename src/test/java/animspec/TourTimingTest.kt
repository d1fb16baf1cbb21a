package animspec

import org.junit.Assert.assertEquals
import org.junit.Test

class TourTimingTest {
    @Test fun progressSplitsTheFirstNineSecondsFromTheTail() {
        assertEquals(TourProgress(1f, null), TourKeyframes2.computeProgress(sync.SyncTourStage.CHANGE, true, 0.3f, true))
        // Only CHANGE in halved mode spans 14 s: 0.75 of it is 10.5 s, 1.5 s into the 5 s tail.
        assertEquals(TourProgress(1f, 0.3f), TourKeyframes2.computeProgress(sync.SyncTourStage.CHANGE, true, 0.75f, false))
        assertEquals(TourProgress(0.75f, null), TourKeyframes2.computeProgress(sync.SyncTourStage.LINK, true, 0.75f, false))
        assertEquals(TourProgress(1f, null), TourKeyframes2.computeProgress(sync.SyncTourStage.CHANGE, false, 1.5f, false))
    }

    @Test fun progressAlongACurveFollowsItsLength() {
        // A straight line whose control points crowd its start: x(t) = 100 t³ at y = -10.
        val curve = SyncTourCurve(0f, -10f, 0f, -10f, 0f, -10f, 100f, -10f)
        fun x(point: Long) = java.lang.Float.intBitsToFloat((point ushr 32).toInt())
        fun y(point: Long) = java.lang.Float.intBitsToFloat(point.toInt())
        assertEquals(12.5f, x(curve.pointAt(0.5f)), 0.001f)
        assertEquals(50f, x(curve.pointAtProgress(0.5f)), 0.5f)
        assertEquals(-10f, y(curve.pointAtProgress(0.5f)), 0.001f)
        assertEquals(100f, x(curve.pointAtProgress(2f)), 0.001f)
    }
}
