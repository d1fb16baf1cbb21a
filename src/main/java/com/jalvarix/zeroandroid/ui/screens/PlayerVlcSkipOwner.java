/*
 * An immutable value made of four long identifiers (playback generation, recovery generation,
 * attempt id and epoch), with equality, hashing and text form all defined over the four.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class PlayerVlcSkipOwner {

    public final long playbackGeneration;

    public final long recoveryGeneration;

    public final long attemptId;

    public final long epoch;

    public PlayerVlcSkipOwner(long playbackGeneration, long recoveryGeneration, long attemptId, long epoch) {
        this.playbackGeneration = playbackGeneration;
        this.recoveryGeneration = recoveryGeneration;
        this.attemptId = attemptId;
        this.epoch = epoch;
    }

    public final long getAttemptId() {
        return this.attemptId;
    }

    public final long getEpoch() {
        return this.epoch;
    }

    public final long getPlaybackGeneration() {
        return this.playbackGeneration;
    }

    public final long getRecoveryGeneration() {
        return this.recoveryGeneration;
    }

    /**
     * Two owners are equal only when all four fields match; a difference in any one of them makes
     * them unequal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlayerVlcSkipOwner)) {
            return false;
        }
        PlayerVlcSkipOwner playerVlcSkipOwner = (PlayerVlcSkipOwner) other;
        if (this.playbackGeneration != playerVlcSkipOwner.playbackGeneration || this.recoveryGeneration != playerVlcSkipOwner.recoveryGeneration || this.attemptId != playerVlcSkipOwner.attemptId) {
            return false;
        }
        return this.epoch == playerVlcSkipOwner.epoch;
    }

    @Override
    public final int hashCode() {
        // All four fields feed the hash, so owners that are equal under equals always hash alike.
        return Long.hashCode(this.epoch) + a2.a_2.f(this.attemptId, a2.a_2.f(this.recoveryGeneration, Long.hashCode(this.playbackGeneration) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // The text reads PlayerVlcSkipOwner(playbackGeneration=…, recoveryGeneration=…,
        // attemptId=…, epoch=…) with each field's value in place.
        StringBuilder builder = androidx.compose.runtime.j_2.s(this.playbackGeneration, "PlayerVlcSkipOwner(playbackGeneration=", ", recoveryGeneration=");
        builder.append(this.recoveryGeneration);
        ScreenText.appendLongField(builder, this.attemptId, ", attemptId=", ", epoch=");
        return a2.a_2.n(this.epoch, ")", builder);
    }
}
