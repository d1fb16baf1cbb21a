/*
 * Carries a startup-channel mode and a channel id, and its `invoke` either writes them into a
 * SharedPreferences editor (kind 0) or builds a LastChannelState (any other kind). Both paths
 * follow the same rules. Playback is enabled whenever the mode is not OFF. A null or blank channel
 * id counts as no channel. So what is stored and what the state object reports stay consistent.
 */
package com.jalvarix.zeroandroid.data.settings;

import android.content.SharedPreferences;

public final class LastChannelPreference implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final StartupChannelMode mode;
    public final String channelId;

    public LastChannelPreference(final StartupChannelMode mode, final String channelId, final int kind) {
        this.kind = kind;
        this.mode = mode;
        this.channelId = channelId;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            case 0:
                {
                    // The argument must be a SharedPreferences.Editor; the editor is changed in
                    // place and Unit is returned.
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) o;
                    StartupChannelMode mode = this.mode;
                    // Two keys are written: a boolean that is false only for OFF, and the name of
                    // the mode's playback mode. Any other mode sets the flag to true.
                    SharedPreferences.Editor updated = editor.putBoolean("play_last_channel_on_app_start", mode != StartupChannelMode.OFF)
                            .putString("last_channel_startup_mode", mode.getPlaybackMode().name());
                    String channelId = this.channelId;
                    if (channelId != null && !kotlin.text.StringsKt.isBlank(channelId)) {
                        updated.putString("last_played_channel_id", channelId);
                    } else {
                        // A blank id such as "  " removes the stored key instead of saving
                        // whitespace.
                        updated.remove("last_played_channel_id");
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    StartupChannelMode mode = this.mode;
                    boolean enabled = mode != StartupChannelMode.OFF;
                    LastChannelStartupMode startupMode = mode.getPlaybackMode();
                    String channelId = this.channelId;
                    // Normalises a blank id to null, matching the key removal in branch 0.
                    String lastChannelId = channelId == null || kotlin.text.StringsKt.isBlank(channelId) ? null : channelId;
                    return new LastChannelState(enabled, startupMode, lastChannelId);
                }
        }
    }
}
