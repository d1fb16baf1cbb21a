// Stand-in for LibVLC's Media (see LibVLC.java): keeps the URI, the ":name=value" options and the
// subtitle slaves it is given; its tracks and statistics are filled by the MediaPlayer that opens it
// (StreamProbe reads them from what the stream serves).
package org.videolan.libvlc;

import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import org.videolan.libvlc.interfaces.IMedia;

public class Media implements IMedia {
    public final LibVLC libVlc;
    public final Uri uri;
    public final List<String> options = new ArrayList<>();
    public final List<Slave> slaves = new ArrayList<>();
    final List<Track> tracks = new ArrayList<>();
    final Stats stats = new Stats();
    private int references = 1;

    public Media(LibVLC libVlc, Uri uri) {
        this.libVlc = libVlc;
        this.uri = uri;
    }

    @Override public Uri getUri() { return uri; }

    @Override public synchronized void addOption(String option) { options.add(option); }

    @Override public synchronized void addSlave(Slave slave) { slaves.add(slave); }

    @Override public void setDefaultMediaPlayerOptions() { addOption(":hw-dec=default"); }

    /** The value of the last ":name=value" option, or null. */
    public synchronized String option(String name) {
        String value = null;
        for (String option : options) {
            if (option.startsWith(":" + name + "=")) value = option.substring(name.length() + 2);
        }
        return value;
    }

    @Override public synchronized int getTrackCount() { return tracks.size(); }

    @Override public synchronized Track getTrack(int index) { return tracks.get(index); }

    /** A copy, so a reader never sees a half-updated set of counters. */
    @Override public synchronized Stats getStats() {
        Stats copy = new Stats();
        copy.readBytes = stats.readBytes;
        copy.demuxReadBytes = stats.demuxReadBytes;
        copy.decodedVideo = stats.decodedVideo;
        copy.decodedAudio = stats.decodedAudio;
        copy.displayedPictures = stats.displayedPictures;
        copy.lostPictures = stats.lostPictures;
        copy.playedAbuffers = stats.playedAbuffers;
        copy.lostAbuffers = stats.lostAbuffers;
        return copy;
    }

    synchronized Media retain() {
        references++;
        return this;
    }

    @Override public synchronized boolean isReleased() { return references <= 0; }

    @Override public synchronized void release() { if (references > 0) references--; }
}
