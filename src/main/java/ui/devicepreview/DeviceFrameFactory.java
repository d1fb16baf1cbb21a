/*
 * Maps an integer kind to a value built on demand: null, one of four preset DeviceFrame layouts
 * that place three devices, an orb and a ground in a scene, a boxed float, a main-thread Handler,
 * an empty map-backed registry, a default value, or a Coil network client. Each invoke call runs
 * the switch again, so every object a branch creates with new is fresh and is never cached between
 * calls. Several branches only read a static CompositionLocal field before returning null. Any
 * kind outside 0 to 13 fails with IllegalStateException when invoke runs, not when the factory is
 * constructed.
 */
package ui.devicepreview;

import android.os.Handler;
import android.os.Looper;

import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.ProvidableCompositionLocal;

import java.util.LinkedHashMap;
import java.util.List;

import animspec.DeviceFrame;
import animspec.DeviceSpec;
import animspec.DeviceType;
import animspec.GroundSpec;
import animspec.Indicator;
import animspec.LabelSpec;
import animspec.Lighting;
import animspec.OffSpec;
import animspec.OrbSpec;
import animspec.ScreenSpec;
import animspec.SpecFactory;
import animspec.SyncTourCodeSpec;
import animspec.SyncTourCurve;
import animspec.SyncTourTagSpec;
import animspec.TourBar;
import animspec.TourCaptionSpec;
import animspec.TourCardSpec;
import animspec.TourRect;
import animspec.TourSpot;
import animspec.TypingSpec;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import providers.PrimaryLocals;
import providers.SecondaryLocals;

import registry.MapRegistry;
import registry.RegistryLocals;

import statics.StaticLocals;

import valuelocal.DefaultValue;
import valuelocal.ValueLocals;

/** Supplies one of several preset values, selected by {@code kind}. */
public final class DeviceFrameFactory implements Function0<Object> {
    /**
     * Selector read by invoke on every call; nothing here checks its range, so a bad value only
     * shows up when invoke reaches the default branch.
     */
    public final int kind;

    /**
     * Stores the selector as given; negative values or values above 13 are accepted here and throw
     * later from invoke.
     */
    public DeviceFrameFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Gets its result by switching on kind; cases 1 to 4 rebuild a whole DeviceFrame graph from
     * literals on each call, so a caller that needs one stable instance must keep the returned
     * object itself.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return null;
            case 1:
                // Large layout: the frame below is 1080 by 1080, and the orb's first value, 540,
                // is half that width, as is the GroundSpec's first value.
                OrbSpec orb2 = new OrbSpec(540.0f, 330.0f, 100.0f, 4.0f, 84.0f, 1.8f, 120.0f, 2.0f, 166.0f, 30.0f, 40.0f, 768);
                // Devices are built in computer, TV, phone order, and that order is kept in the
                // list handed to DeviceFrame.
                DeviceType deviceType = DeviceType.COMPUTER;
                TourRect tourRect = new TourRect(70.0f, 556.0f, 300.0f, 190.0f);
                TourRect tourRect2 = new TourRect(50.0f, 746.0f, 340.0f, 18.0f);
                // The curve starts on the computer rect's horizontal centre, 70 + 300 / 2 = 220,
                // and 12 units above its top of 556, giving 544; the seventh DeviceSpec argument
                // repeats this 220.
                SyncTourCurve syncTourCurve = new SyncTourCurve(220.0f, 544.0f, 220.0f, 470.0f, 372.0f, 430.0f, 462.0f, 408.0f);
                TourSpot tourSpot = new TourSpot(226.0f, 628.0f, 16.0f);
                TourSpot tourSpot2 = new TourSpot(176.0f, 628.0f, 44.0f);
                TourBar tourBar = new TourBar(156.0f, 2.0f, 100.0f, 20.0f);
                Indicator indicator = new Indicator(92.0f, 578.0f, 38.0f, 4, 24.0f, 6.0f, 34.0f, 3.0f, 14.0f, 116.0f, null, null, tourBar, 4.0f, 0.0f, 0.0f, null, 1035264);
                TourRect tourRect3 = new TourRect(100.0f, 636.0f, 170.0f, 36.0f);
                TourRect tourRect4 = new TourRect(100.0f, 684.0f, 120.0f, 34.0f);
                TypingSpec typingSpec = new TypingSpec(100.0f, 586.0f, 16.0f, 240.0f, false, 100.0f, 610.0f, 12.0f, 240.0f, tourRect3, 8.0f, 2.0f, 15.0f, tourRect4, 8.0f, 13.0f, 16.0f, 6.0f);
                TourRect tourRect5 = new TourRect(92.0f, 578.0f, 256.0f, 146.0f);
                List cardSizes = CollectionsKt.listOf(new Float[]{176.0f, 112.0f, 148.0f});
                TourSpot tourSpot3 = new TourSpot(342.0f, 584.0f, 48.0f);
                TourCardSpec tourCardSpec = new TourCardSpec(tourRect5, 12.0f, 108.0f, 592.0f, 18.0f, 216.0f, 594.0f, 12.0f, 10.0f, 1.0f, 108.0f, 626.0f, 14.0f, 20.0f, 6.0f, true, 632.0f, 10.0f, 16.0f, cardSizes, tourSpot3, 24.0f);
                TourSpot tourSpot4 = new TourSpot(110.0f, 532.0f, 52.0f);
                DeviceSpec deviceSpec = new DeviceSpec(deviceType, tourRect, 20.0f, 10.0f, 12.0f, syncTourCurve, 220.0f, tourSpot, tourSpot2, tourRect2, 18.0f, null, null, 0.0f, indicator, null, typingSpec, tourCardSpec, null, null, tourSpot4, 833536);
                DeviceType deviceType2 = DeviceType.TV;
                TourRect tourRect6 = new TourRect(350.0f, 540.0f, 380.0f, 216.0f);
                TourRect tourRect7 = new TourRect(528.0f, 756.0f, 24.0f, 20.0f);
                TourRect tourRect8 = new TourRect(470.0f, 776.0f, 140.0f, 8.0f);
                // A straight vertical path written as a cubic: at x 540, the TV rect's centre 350
                // + 380 / 2, y falls from 528 to 442 in even thirds of 86, about 28.67 each.
                SyncTourCurve syncTourCurve2 = new SyncTourCurve(540.0f, 528.0f, 540.0f, 499.33334f, 540.0f, 470.66666f, 540.0f, 442.0f);
                TourSpot tourSpot5 = new TourSpot(526.0f, 627.0f, 20.0f);
                TourSpot tourSpot6 = new TourSpot(480.0f, 627.0f, 50.0f);
                TourBar tourBar2 = new TourBar(174.0f, 0.0f, 158.0f, 32.0f);
                Indicator indicator2 = new Indicator(374.0f, 566.0f, 44.0f, 4, 32.0f, 8.0f, 42.0f, 7.0f, 16.0f, 126.0f, null, null, tourBar2, 6.0f, 0.0f, 0.0f, null, 986112);
                SyncTourCodeSpec syncTourCodeSpec = new SyncTourCodeSpec(14.0f, 44.0f, 54.0f, 15.0f, 14.0f, 6.0f, 60.0f, 34.0f, 24.0f, 30.0f, 15.0f, 10.0f);
                List screenSizes = CollectionsKt.listOf(new Float[]{120.0f, 172.0f, 168.0f, 124.0f, 96.0f, 196.0f});
                ScreenSpec screenSpec = new ScreenSpec(true, 376.0f, 566.0f, 330.0f, 30.0f, 18.0f, 20.0f, 10.0f, 606.0f, 14.0f, 634.0f, 6.0f, 654.0f, 30.0f, 22.0f, 5.0f, 8.0f, screenSizes, 0.0f, 0.0f, 0.0f, 0.0f, 8126464);
                OffSpec offSpec = new OffSpec(44.0f, 18.0f, 10.0f);
                // Only the TV gets the two small rects, the first starting at the screen's bottom
                // edge, 540 + 216 = 756. It also gets SyncTourCodeSpec, ScreenSpec and OffSpec,
                // while its typing and card slots stay null.
                DeviceSpec deviceSpec2 = new DeviceSpec(deviceType2, tourRect6, 14.0f, 12.0f, 6.0f, syncTourCurve2, 540.0f, tourSpot5, tourSpot6, null, 0.0f, tourRect7, tourRect8, 4.0f, indicator2, syncTourCodeSpec, null, null, screenSpec, offSpec, null, 1246720);
                DeviceType deviceType3 = DeviceType.PHONE;
                TourRect tourRect9 = new TourRect(796.0f, 526.0f, 128.0f, 252.0f);
                // The phone curve starts at 796 + 128 / 2 = 860 and 526 - 12 = 514, the same 12
                // unit gap the other two devices use. It ends at 618, which mirrors the computer's
                // end of 462 about 540 (78 either side), and its control x of 708 mirrors 372 the
                // same way.
                SyncTourCurve syncTourCurve3 = new SyncTourCurve(860.0f, 514.0f, 860.0f, 466.0f, 708.0f, 430.0f, 618.0f, 408.0f);
                TourSpot tourSpot7 = new TourSpot(903.0f, 621.0f, 14.0f);
                TourSpot tourSpot8 = new TourSpot(861.0f, 622.0f, 50.0f);
                // The phone indicator passes null where the computer and TV pass a TourBar. In its
                // place it sets the two later coordinates to 814 and 546, which the other two
                // leave at zero.
                TourBar tourBar3 = null;
                Indicator indicator3 = new Indicator(814.0f, 574.0f, 36.0f, 5, 22.0f, 6.0f, 28.0f, 4.0f, 11.0f, 50.0f, null, null, tourBar3, 0.0f, 814.0f, 546.0f, null, 588800);
                TourRect tourRect10 = new TourRect(812.0f, 612.0f, 96.0f, 34.0f);
                TourRect tourRect11 = new TourRect(812.0f, 660.0f, 96.0f, 32.0f);
                TypingSpec typingSpec2 = new TypingSpec(814.0f, 550.0f, 13.0f, 92.0f, false, 814.0f, 574.0f, 11.0f, 92.0f, tourRect10, 10.0f, 2.0f, 13.0f, tourRect11, 10.0f, 12.0f, 16.0f, 6.0f);
                // The phone's ScreenSpec is built inline with its flag false and a null list. It
                // leaves the middle group at zero and fills the last four numbers instead, the
                // reverse of the TV's ScreenSpec.
                DeviceSpec deviceSpec3 = new DeviceSpec(deviceType3, tourRect9, 28.0f, 8.0f, 20.0f, syncTourCurve3, 860.0f, tourSpot7, tourSpot8, null, 0.0f, null, null, 0.0f, indicator3, null, typingSpec2, null, new ScreenSpec(false, 812.0f, 548.0f, 96.0f, 24.0f, 14.0f, 13.0f, 6.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, 624.0f, 2.0f, 18.0f, 10.0f, 261888), null, null, 1752576);
                List devices = CollectionsKt.listOf(new DeviceSpec[]{deviceSpec, deviceSpec2, deviceSpec3});
                // Cases 1 and 2 pass full Lighting, LabelSpec, TourCaptionSpec and SyncTourTagSpec
                // objects. Cases 3 and 4 instead take lighting from SpecFactory.lighting and pass
                // null for the other three.
                return new DeviceFrame(1080.0f, 1080.0f, orb2, devices, new Lighting(72.0f, 20.0f, 3.0f, 34.0f, 4.0f, 7.0f, 5.0f, 6.0f, 20.0f, 8.0f, 12.0f, 0.3255814f, 36.0f, 22.0f, 34.0f, 0.5f, 44.0f, 6.0f, 0.7f, 6.0f, 60.0f), new GroundSpec(540.0f, -80.0f, 560.0f, 520.0f, 540.0f, 800.0f, 480.0f, 80.0f), new LabelSpec(806.0f, 26.0f, 36.0f, 20.0f, 4.0f, 36.0f, 22.0f, 8.0f, 2.0f, 10.0f), new TourCaptionSpec(920.0f, 928.0f, 30.0f, 40.0f, 12.0f, 14.0f, 60.0f), new SyncTourTagSpec(668.0f, 302.0f, 56.0f, 24.0f, 14.0f, 26.0f, 24.0f, 2.0f, 14.0f, 24.0f), 2.0f, 512);
            case 2:
                // Medium layout of 380 by 400; the orb and the ground are again centred at 190,
                // half the width.
                OrbSpec orb3 = new OrbSpec(190.0f, 108.0f, 46.0f, 3.0f, 40.0f, 1.9f, 56.0f, 1.0f, 22.0f, 14.0f, 20.0f, 256);
                // The order here is computer, phone, TV, unlike case 1, so code that indexes the
                // device list cannot assume a fixed device type at each position.
                DeviceType deviceType4 = DeviceType.COMPUTER;
                TourRect tourRect12 = new TourRect(22.0f, 246.0f, 96.0f, 62.0f);
                TourRect tourRect13 = new TourRect(14.0f, 308.0f, 112.0f, 6.0f);
                // Every curve in this layout starts 6 units above its rect; for the computer that
                // is x 22 + 96 / 2 = 70 and y 246 - 6 = 240.
                SyncTourCurve syncTourCurve4 = new SyncTourCurve(70.0f, 240.0f, 70.0f, 200.0f, 124.0f, 162.0f, 153.0f, 145.0f);
                TourSpot tourSpot9 = new TourSpot(84.5f, 278.5f, 9.0f);
                TourSpot tourSpot10 = new TourSpot(61.0f, 275.0f, 22.0f);
                TourBar tourBar4 = new TourBar(12.0f, 2.0f, 34.0f, 3.0f);
                // Held as a null so the TV indicator below can reuse the same empty slot.
                TourBar tourBar5 = null;
                TourBar tourBar6 = new TourBar(56.0f, 0.0f, 20.0f, 8.0f);
                Indicator indicator4 = new Indicator(34.0f, 258.0f, 16.0f, 3, 8.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, tourBar4, null, tourBar6, 2.0f, 0.0f, 0.0f, null, 1035200);
                TourRect tourRect14 = new TourRect(30.0f, 266.0f, 62.0f, 13.0f);
                TourRect tourRect15 = new TourRect(30.0f, 284.0f, 42.0f, 12.0f);
                TypingSpec typingSpec3 = new TypingSpec(30.0f, 254.0f, 7.0f, 80.0f, false, 0.0f, 0.0f, 0.0f, 0.0f, tourRect14, 3.0f, 1.0f, 7.0f, tourRect15, 3.0f, 6.0f, 8.0f, 3.0f);
                // The array is filled in three steps around the card rect's construction; that
                // order has no effect, and the list passed on reads 46, 26, 36.
                Float[] cardSizes2 = new Float[3];
                cardSizes2[0] = Float.valueOf(46.0f);
                TourRect tourRect16 = new TourRect(30.0f, 254.0f, 80.0f, 46.0f);
                cardSizes2[1] = Float.valueOf(26.0f);
                cardSizes2[2] = Float.valueOf(36.0f);
                // Unlike the case 1 card, the middle group of five values is zero and the flag is
                // false.
                TourCardSpec tourCardSpec2 = new TourCardSpec(tourRect16, 5.0f, 36.0f, 258.0f, 9.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 36.0f, 272.0f, 6.5f, 8.0f, 1.0f, false, 274.0f, 3.0f, 5.0f, CollectionsKt.listOf(cardSizes2), new TourSpot(110.0f, 248.0f, 20.0f), 11.0f);
                TourSpot tourSpot11 = new TourSpot(36.0f, 236.0f, 22.0f);
                DeviceSpec deviceSpec4 = new DeviceSpec(deviceType4, tourRect12, 8.0f, 4.0f, 4.0f, syncTourCurve4, 70.0f, tourSpot9, tourSpot10, tourRect13, 6.0f, null, null, 0.0f, indicator4, null, typingSpec3, tourCardSpec2, null, null, tourSpot11, 833536);
                DeviceType deviceType5 = DeviceType.PHONE;
                TourRect tourRect17 = new TourRect(156.0f, 190.0f, 68.0f, 136.0f);
                // Vertical phone path at x 156 + 68 / 2 = 190, with y stepping down by 8 from 184
                // to 160.
                SyncTourCurve syncTourCurve5 = new SyncTourCurve(190.0f, 184.0f, 190.0f, 176.0f, 190.0f, 168.0f, 190.0f, 160.0f);
                TourSpot tourSpot12 = new TourSpot(211.0f, 234.0f, 10.0f);
                TourSpot tourSpot13 = new TourSpot(190.0f, 236.0f, 24.0f);
                TourBar tourBar7 = new TourBar(16.0f, 2.0f, 22.0f, 3.0f);
                TourBar tourBar8 = new TourBar(16.0f, 8.0f, 14.0f, 2.0f);
                TourBar tourBar9 = new TourBar(0.0f, 0.0f, 24.0f, 3.0f);
                // This indicator fills the first, second and last TourBar slots and leaves the
                // third null, the opposite of the computer and TV. It also sets the 166 and 202
                // pair that they leave at zero.
                Indicator indicator5 = new Indicator(166.0f, 212.0f, 18.0f, 6, 12.0f, 3.0f, 0.0f, 0.0f, 0.0f, 0.0f, tourBar7, tourBar8, null, 0.0f, 166.0f, 202.0f, tourBar9, 324544);
                TourRect tourRect18 = new TourRect(163.0f, 240.0f, 54.0f, 18.0f);
                TourRect tourRect19 = new TourRect(163.0f, 266.0f, 54.0f, 16.0f);
                // Both SyncTourCodeSpec and TypingSpec are built inline here; this is the only
                // TypingSpec in the class whose flag is true.
                DeviceSpec deviceSpec5 = new DeviceSpec(deviceType5, tourRect17, 14.0f, 4.0f, 10.0f, syncTourCurve5, 190.0f, tourSpot12, tourSpot13, null, 0.0f, null, null, 0.0f, indicator5, new SyncTourCodeSpec(5.5f, 9.0f, 12.0f, 6.0f, 5.5f, 3.0f, 16.0f, 10.0f, 8.0f, 10.0f, 5.5f, 4.0f), new TypingSpec(160.0f, 204.0f, 8.0f, 60.0f, true, 164.0f, 220.0f, 6.5f, 52.0f, tourRect18, 5.0f, 1.5f, 8.0f, tourRect19, 5.0f, 7.0f, 8.0f, 3.0f), null, new ScreenSpec(false, 160.0f, 202.0f, 60.0f, 16.0f, 10.0f, 8.0f, 3.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, 248.0f, 6.0f, 10.0f, 6.0f, 261888), null, null, 1719808);
                DeviceType deviceType6 = DeviceType.TV;
                TourRect tourRect20 = new TourRect(252.0f, 244.0f, 116.0f, 66.0f);
                TourRect tourRect21 = new TourRect(306.0f, 310.0f, 8.0f, 8.0f);
                TourRect tourRect22 = new TourRect(288.0f, 318.0f, 44.0f, 3.0f);
                // The TV curve starts at 252 + 116 / 2 = 310 and 244 - 6 = 238. It mirrors the
                // computer curve about x 190: the starts 70 and 310 are 120 either side, the
                // controls 124 and 256 are 66 either side, and the ends 153 and 227 are 37 either
                // side.
                SyncTourCurve syncTourCurve6 = new SyncTourCurve(310.0f, 238.0f, 310.0f, 200.0f, 256.0f, 162.0f, 227.0f, 145.0f);
                TourSpot tourSpot14 = new TourSpot(317.0f, 277.0f, 10.0f);
                TourSpot tourSpot15 = new TourSpot(298.0f, 277.0f, 24.0f);
                TourBar tourBar10 = new TourBar(14.0f, 3.0f, 30.0f, 3.0f);
                // Still null, so the indicator's second TourBar slot stays empty, as it does for
                // the computer.
                TourBar tourBar11 = tourBar5;
                TourBar tourBar12 = new TourBar(65.0f, 0.0f, 30.0f, 10.0f);
                Indicator indicator6 = new Indicator(263.0f, 256.0f, 16.0f, 3, 10.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, tourBar10, tourBar11, tourBar12, 2.0f, 0.0f, 0.0f, null, 1035200);
                DeviceSpec deviceSpec6 = new DeviceSpec(deviceType6, tourRect20, 6.0f, 5.0f, 3.0f, syncTourCurve6, 310.0f, tourSpot14, tourSpot15, null, 0.0f, tourRect21, tourRect22, 2.0f, indicator6, new SyncTourCodeSpec(6.5f, 13.0f, 16.0f, 7.0f, 0.0f, 2.0f, 18.0f, 11.0f, 9.0f, 11.0f, 0.0f, 4.0f), null, null, new ScreenSpec(true, 261.0f, 252.0f, 98.0f, 11.0f, 7.0f, 8.5f, 4.0f, 266.0f, 6.5f, 277.0f, 3.0f, 285.0f, 10.0f, 7.0f, 2.0f, 3.0f, CollectionsKt.listOf(new Float[]{36.0f, 46.0f, 50.0f, 32.0f}), 0.0f, 0.0f, 0.0f, 0.0f, 8126464), new OffSpec(16.0f, 8.0f, 3.0f), null, 1246720);
                // Listed in the order they were built: computer, phone, TV.
                List devices2 = CollectionsKt.listOf(new DeviceSpec[]{deviceSpec4, deviceSpec5, deviceSpec6});
                return new DeviceFrame(380.0f, 400.0f, orb3, devices2, new Lighting(32.0f, 10.0f, 2.0f, 15.0f, 2.0f, 3.5f, 2.5f, 3.0f, 10.0f, 4.0f, 6.0f, 0.0f, 16.0f, 10.0f, 16.0f, 0.5f, 18.0f, 2.5f, 0.6f, 2.0f, 24.0f), new GroundSpec(190.0f, -30.0f, 230.0f, 200.0f, 190.0f, 322.0f, 170.0f, 26.0f), new LabelSpec(334.0f, 12.0f, 16.0f, 10.0f, 3.0f, 14.0f, 9.0f, 4.0f, 1.0f, 4.0f), new TourCaptionSpec(364.0f, 362.0f, 14.0f, 20.0f, 7.0f, 8.0f, 16.0f), new SyncTourTagSpec(246.0f, 92.0f, 26.0f, 10.0f, 6.0f, 12.0f, 11.0f, 1.0f, 6.0f, 8.0f), 1.0f, 512);
            case 3:
                // Small layout of 300 by 168; the orb sets only its first six values and leaves
                // the rest at zero.
                OrbSpec orb4 = new OrbSpec(150.0f, 46.0f, 24.0f, 2.5f, 22.0f, 2.2f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 7872);
                // All three specs go into a fixed-size array first, which listOf then turns into
                // the device list.
                DeviceSpec[] deviceSpecs = new DeviceSpec[3];
                DeviceType deviceType7 = DeviceType.COMPUTER;
                TourRect tourRect23 = new TourRect(22.0f, 108.0f, 70.0f, 40.0f);
                TourRect tourRect24 = new TourRect(14.0f, 148.0f, 86.0f, 5.0f);
                SyncTourCurve syncTourCurve7 = new SyncTourCurve(57.0f, 104.0f, 57.0f, 84.0f, 104.0f, 74.0f, 130.0f, 66.0f);
                TourSpot tourSpot16 = new TourSpot(57.0f, 128.0f, 12.0f);
                // In cases 3 and 4 each device's second spot repeats the first spot's centre with
                // a radius of 0.
                TourSpot tourSpot17 = new TourSpot(57.0f, 128.0f, 0.0f);
                // Only geometry is given; every detail slot from the indicator to the final spot
                // is null for all devices in cases 3 and 4.
                deviceSpecs[0] = new DeviceSpec(deviceType7, tourRect23, 6.0f, 4.0f, 3.0f, syncTourCurve7, 57.0f, tourSpot16, tourSpot17, tourRect24, 5.0f, null, null, 0.0f, null, null, null, null, null, null, null, 2095104);
                DeviceType deviceType8 = DeviceType.TV;
                TourRect tourRect25 = new TourRect(112.0f, 104.0f, 76.0f, 44.0f);
                TourRect tourRect26 = new TourRect(146.0f, 148.0f, 8.0f, 5.0f);
                TourRect tourRect27 = new TourRect(128.0f, 153.0f, 44.0f, 3.0f);
                // Vertical path at x 112 + 76 / 2 = 150, with y falling from 100 to 74 in even
                // thirds of 26, about 8.67 each.
                SyncTourCurve syncTourCurve8 = new SyncTourCurve(150.0f, 100.0f, 150.0f, 91.333336f, 150.0f, 82.666664f, 150.0f, 74.0f);
                TourSpot tourSpot18 = new TourSpot(150.0f, 126.0f, 14.0f);
                TourSpot tourSpot19 = new TourSpot(150.0f, 126.0f, 0.0f);
                deviceSpecs[1] = new DeviceSpec(deviceType8, tourRect25, 5.0f, 4.0f, 2.0f, syncTourCurve8, 150.0f, tourSpot18, tourSpot19, null, 0.0f, tourRect26, tourRect27, 2.0f, null, null, null, null, null, null, null, 2082304);
                DeviceType deviceType9 = DeviceType.PHONE;
                TourRect tourRect28 = new TourRect(228.0f, 98.0f, 28.0f, 52.0f);
                SyncTourCurve syncTourCurve9 = new SyncTourCurve(242.0f, 94.0f, 242.0f, 80.0f, 196.0f, 74.0f, 170.0f, 66.0f);
                TourSpot tourSpot20 = new TourSpot(242.0f, 119.0f, 10.0f);
                TourSpot tourSpot21 = new TourSpot(242.0f, 119.0f, 0.0f);
                deviceSpecs[2] = new DeviceSpec(deviceType9, tourRect28, 7.0f, 3.0f, 5.0f, syncTourCurve9, 242.0f, tourSpot20, tourSpot21, null, 0.0f, null, null, 0.0f, null, null, null, null, null, null, null, 2096640);
                // Lighting comes from four values via SpecFactory.lighting, and the label, caption
                // and tag specs are null.
                return new DeviceFrame(300.0f, 168.0f, orb4, CollectionsKt.listOf(deviceSpecs), SpecFactory.lighting(20.0f, 6.0f, 11.0f, 2.5f), new GroundSpec(150.0f, -20.0f, 200.0f, 130.0f, 150.0f, 152.0f, 140.0f, 20.0f), null, null, null, 2.0f, 448);
            case 4:
                // Layout of 346 by 150; the orb and the ground both sit at x 173, half the width.
                OrbSpec orb5 = new OrbSpec(173.0f, 40.0f, 20.0f, 2.0f, 18.0f, 2.2f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 7872);
                DeviceSpec[] deviceSpecs2 = new DeviceSpec[3];
                // Same computer, phone, TV order as case 2.
                DeviceType deviceType10 = DeviceType.COMPUTER;
                TourRect tourRect29 = new TourRect(34.0f, 92.0f, 58.0f, 34.0f);
                TourRect tourRect30 = new TourRect(28.0f, 126.0f, 70.0f, 4.0f);
                SyncTourCurve syncTourCurve10 = new SyncTourCurve(63.0f, 88.0f, 63.0f, 70.0f, 128.0f, 62.0f, 156.0f, 57.0f);
                TourSpot tourSpot22 = new TourSpot(63.0f, 109.0f, 10.0f);
                TourSpot tourSpot23 = new TourSpot(63.0f, 109.0f, 0.0f);
                deviceSpecs2[0] = new DeviceSpec(deviceType10, tourRect29, 4.0f, 3.0f, 2.0f, syncTourCurve10, 63.0f, tourSpot22, tourSpot23, tourRect30, 4.0f, null, null, 0.0f, null, null, null, null, null, null, null, 2095104);
                DeviceType deviceType11 = DeviceType.PHONE;
                TourRect tourRect31 = new TourRect(159.0f, 80.0f, 28.0f, 52.0f);
                // The phone sits under the orb, so its path is straight up at x 173, with y
                // falling from 76 to 64 in steps of 4.
                SyncTourCurve syncTourCurve11 = new SyncTourCurve(173.0f, 76.0f, 173.0f, 72.0f, 173.0f, 68.0f, 173.0f, 64.0f);
                TourSpot tourSpot24 = new TourSpot(173.5f, 105.5f, 11.0f);
                TourSpot tourSpot25 = new TourSpot(173.5f, 105.5f, 0.0f);
                deviceSpecs2[1] = new DeviceSpec(deviceType11, tourRect31, 7.0f, 3.0f, 5.0f, syncTourCurve11, 173.0f, tourSpot24, tourSpot25, null, 0.0f, null, null, 0.0f, null, null, null, null, null, null, null, 2096640);
                DeviceType deviceType12 = DeviceType.TV;
                TourRect tourRect32 = new TourRect(246.0f, 90.0f, 74.0f, 40.0f);
                TourRect tourRect33 = new TourRect(279.0f, 130.0f, 8.0f, 4.0f);
                TourRect tourRect34 = new TourRect(268.0f, 134.0f, 30.0f, 2.0f);
                // Mirrors the computer curve about x 173: the starts 63 and 283 are 110 either
                // side, the controls 128 and 218 are 45 either side, and the ends 156 and 190 are
                // 17 either side.
                SyncTourCurve syncTourCurve12 = new SyncTourCurve(283.0f, 86.0f, 283.0f, 70.0f, 218.0f, 62.0f, 190.0f, 57.0f);
                TourSpot tourSpot26 = new TourSpot(295.0f, 109.0f, 10.0f);
                TourSpot tourSpot27 = new TourSpot(295.0f, 109.0f, 0.0f);
                deviceSpecs2[2] = new DeviceSpec(deviceType12, tourRect32, 4.0f, 3.0f, 2.0f, syncTourCurve12, 283.0f, tourSpot26, tourSpot27, null, 0.0f, tourRect33, tourRect34, 1.0f, null, null, null, null, null, null, null, 2082304);
                return new DeviceFrame(346.0f, 150.0f, orb5, CollectionsKt.listOf(deviceSpecs2), SpecFactory.lighting(18.0f, 5.0f, 10.0f, 1.5f), new GroundSpec(173.0f, -20.0f, 200.0f, 120.0f, 173.0f, 136.0f, 150.0f, 18.0f), null, null, null, 1.0f, 448);
            case 5:
                // Boxed float; Float.valueOf may hand back a shared instance rather than a new
                // one.
                return Float.valueOf(1.0f);
            case 6:
                // Each call creates a new Handler bound to the main thread's Looper, so anything
                // posted through it runs on the main thread.
                return new Handler(Looper.getMainLooper());
            case 7:
                // Reading the static field makes sure ValueLocals is initialized; the result is
                // the shared DefaultValue.value rather than a new object.
                ProvidableCompositionLocal valueLocal = ValueLocals.local;
                return DefaultValue.value;
            case 8:
                // A fresh LinkedHashMap on each call means registries from separate invocations
                // never share entries; entries keep their insertion order.
                return new MapRegistry(new LinkedHashMap<>());
            case 9:
                // Kinds 9 to 12 all return null; each first reads a static local, which
                // initializes its holder class on first use.
                ProvidableCompositionLocal registryLocal = RegistryLocals.local;
                return null;
            case 10:
                ProvidableCompositionLocal primaryLocal = PrimaryLocals.local;
                return null;
            case 11:
                ProvidableCompositionLocal secondaryLocal = SecondaryLocals.local;
                return null;
            case 12:
                StaticProvidableCompositionLocal staticLocal = StaticLocals.local;
                return null;
            case 13:
                // Wraps a newly built OkHttpClient as a Coil network client, so each call gets its
                // own client with its own connection pool and dispatcher.
                return coil3.network.okhttp.OkHttpNetworkFetcher.asNetworkClient(new okhttp3.OkHttpClient());
            default:
                // Reached for any kind other than 0 to 13, negatives included, and it always
                // throws with this message.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
        }
    }
}
