/*
 * Wraps one o3.q_2 value as a FocusManager and delegates equality, hash code and string form to
 * that value, so two Playlist objects are equal exactly when their wrapped values are.
 */
package com.jalvarix.zeroandroid.data.quality;

public final class Playlist implements FocusManager {

    public final o3.q_2 playlist;

    public Playlist(o3.q_2 playlist) {
        this.playlist = playlist;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Playlist) && this.playlist.equals(((Playlist) obj).playlist);
    }

    @Override
    public final int hashCode() {
        return this.playlist.hashCode();
    }

    @Override
    public final String toString() {
        return "Playlist(playlist=" + this.playlist + ")";
    }
}
