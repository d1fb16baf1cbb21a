/*
 * On each invoke, copies the stored flags into three static fields of HdrOutputState: capped,
 * transferFunction and forceHdr. The transfer function comes from the HDR format of the stored
 * quality, looked up through LightsSwitchMaps.
 */
package com.jalvarix.zeroandroid.ui;

import com.jalvarix.zeroandroid.data.lights.TransferFunction;
import com.jalvarix.zeroandroid.data.quality.HdrFormat;
import com.jalvarix.zeroandroid.data.quality.StreamQuality;
import com.jalvarix.zeroandroid.ui.lights.HdrOutputState;
import com.jalvarix.zeroandroid.ui.lights.LightsSwitchMaps;

public final class HdrStateUpdater implements kotlin.jvm.functions.Function0 {
public final boolean                                hdrEnabled;
public final StreamQuality  quality;
public final boolean forceHdr;
public final boolean hdrSupported;

    /**
     * requiresHdr is stored as forceHdr.
     */
    public HdrStateUpdater(boolean hdrEnabled, boolean hdrSupported, StreamQuality quality, boolean requiresHdr) {
        this.hdrEnabled = hdrEnabled;
        this.hdrSupported = hdrSupported;
        this.quality = quality;
        this.forceHdr = requiresHdr;
    }

    @Override
    public final Object invoke() {
        boolean previousHdr = HdrOutputState.capped;
        // True when hdrEnabled is set or hdrSupported is false. For example, enabled false with
        // supported true gives false.
        boolean capped = hdrEnabled || !hdrSupported;
        StreamQuality qDetails = quality;
        HdrFormat hdrT = qDetails != null ? qDetails.hdrFormat : null;
        // Gives -1 when the quality or its format is null, and 0 for any format the switch map
        // does not list.
        int formatIndex = hdrT != null ? LightsSwitchMaps.hdrFormatSwitchMap[hdrT.ordinal()] : -1;
        // Case 1 or 3 gives Pq, case 2 gives Hlg, and anything else (0 or -1) gives Sdr.
        TransferFunction transfer = formatIndex != 1
                           ? (formatIndex != 2 ? (formatIndex != 3 ? TransferFunction.Sdr : TransferFunction.Pq) : TransferFunction.Hlg)
                           : TransferFunction.Pq;

        // Each call overwrites all three shared fields in this order, whatever earlier calls
        // stored.
        HdrOutputState.capped = capped;
        HdrOutputState.transferFunction = transfer;
        HdrOutputState.forceHdr = this.forceHdr;

        return kotlin.Unit.INSTANCE;
    }
}
