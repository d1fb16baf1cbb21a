// Stand-in for LibVLC's MediaPlayer (see LibVLC.java). It keeps the player state (media, playing,
// time, tracks, delays, rate, scale, views) and fires the events the app listens for on the main
// thread: Opening, Buffering, LengthChanged, ESAdded, Vout, SeekableChanged, Playing, then
// TimeChanged / PositionChanged as the clock runs, Paused, Stopped, EndReached, and EncounteredError
// when the URL can't be opened. Nothing is decoded: time follows the clock, and the statistics count
// the pictures and audio buffers that the stream's frame rate gives for the time played.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Nothing is decoded: play() hands the current Media to a StreamProbe on a daemon thread, which
 * posts the probed tracks and length back to the main looper, where opened() fills the Media's
 * tracks and starts the clock if play is still wanted. A generation counter, bumped by setMedia()
 * and stop(), lets a later open's results drop those of an earlier one. While playing, a 250 ms
 * Handler tick folds elapsed real time, scaled by the rate and capped at the length, into the time
 * and counters. Events run on the listener at once on the main thread and are posted there from
 * any other thread. The player holds one reference on its Media, taken in setMedia() and given
 * back by the next setMedia() or by release().
 */
public class MediaPlayer {
    public static class Event {
        public static final int MediaChanged = 0x100;
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;
        public static final int SeekableChanged = 0x10e;
        public static final int PausableChanged = 0x10f;
        public static final int LengthChanged = 0x111;
        public static final int Vout = 0x112;
        public static final int ESAdded = 0x114;
        public static final int ESDeleted = 0x115;
        public static final int ESSelected = 0x116;

        public final int type;
        private final long longValue;
        private final float floatValue;

        Event(int type, long longValue, float floatValue) {
            this.type = type;
            this.longValue = longValue;
            this.floatValue = floatValue;
        }

        public float getBuffering() { return floatValue; }
        public long getTimeChanged() { return longValue; }
        public float getPositionChanged() { return floatValue; }
        public long getLengthChanged() { return longValue; }
        public int getVoutCount() { return (int) longValue; }
        public boolean getSeekable() { return longValue != 0; }
        public boolean getPausable() { return longValue != 0; }
        public int getEsChangedType() { return (int) floatValue; }
        public int getEsChangedID() { return (int) longValue; }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public enum ScaleType { SURFACE_BEST_FIT, SURFACE_FIT_SCREEN, SURFACE_FILL, SURFACE_16_9, SURFACE_4_3, SURFACE_ORIGINAL }

    private final LibVLC libVlc;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IVLCVout.Callback> voutCallbacks = new CopyOnWriteArrayList<>();
    private final Runnable tick = this::tick;
    private EventListener listener;
    private Media media;
    private StreamProbe probe;
    private int generation;
    private boolean opened, playing, wantPlay, released, videoEnabled = true;
    private VLCVideoLayout layout;
    private long timeMs, clockStartMs, lengthMs;
    private int audioTrack = -1, spuTrack = -1, volume = 100;
    private long audioDelayUs, spuDelayUs;
    private float rate = 1f;
    private ScaleType scale = ScaleType.SURFACE_BEST_FIT;
    private final IVLCVout vout = new IVLCVout() {
        @Override public void addCallback(Callback callback) { voutCallbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { voutCallbacks.remove(callback); }
        @Override public boolean areViewsAttached() { return layout != null; }
    };

    public MediaPlayer(LibVLC libVlc) {
        this.libVlc = libVlc;
    }

    public synchronized void setEventListener(EventListener listener) { this.listener = listener; }

    public IVLCVout getVLCVout() { return vout; }

    public void attachViews(VLCVideoLayout layout, Object displayManager, boolean subtitles, boolean textureView) {
        this.layout = layout;
        for (IVLCVout.Callback callback : voutCallbacks) callback.onSurfacesCreated(vout);
        if (opened && videoTrack() != null) fire(Event.Vout, 1, 0);
    }

    public void detachViews() {
        if (layout == null) return;
        layout = null;
        for (IVLCVout.Callback callback : voutCallbacks) callback.onSurfacesDestroyed(vout);
    }

    /**
     * Does nothing in this stub, unlike LibVLC, where it lays the video surfaces out again to fit
     * the attached views.
     */
    public void updateVideoSurfaces() { }

    public synchronized boolean hasMedia() { return media != null; }

    /** The player's media with a new reference, which the caller releases. */
    public synchronized IMedia getMedia() { return media == null ? null : media.retain(); }

    public void setMedia(IMedia next) {
        synchronized (this) {
            stopClock();
            closeProbe();
            if (media != null) media.release();
            media = ((Media) next).retain();
            opened = false;
            timeMs = 0;
            lengthMs = 0;
            audioTrack = -1;
            spuTrack = -1;
            generation++;
        }
        fire(Event.MediaChanged, 0, 0);
    }

    public void play(IMedia next) {
        setMedia(next);
        play();
    }

    public void play() {
        Media current;
        int openGeneration;
        synchronized (this) {
            if (released || media == null) return;
            wantPlay = true;
            if (opened) {
                startClock();
                current = null;
                openGeneration = 0;
            } else if (probe == null) {
                current = media;
                openGeneration = generation;
                probe = new StreamProbe();
            } else {
                return;
            }
        }
        if (current == null) {
            fire(Event.Playing, 0, 0);
            return;
        }
        fire(Event.Opening, 0, 0);
        fire(Event.Buffering, 0, 0f);
        StreamProbe opening = probe;
        Thread thread = new Thread(() -> open(current, opening, openGeneration), "libvlc-open");
        thread.setDaemon(true);
        thread.start();
    }

    private void open(Media target, StreamProbe opening, int openGeneration) {
        try {
            opening.open(target);
            List<IMedia.Track> slaves = new ArrayList<>();
            for (IMedia.Slave slave : new ArrayList<>(target.slaves)) {
                IMedia.Track track = fetchSlave(slave.uri, 0x1000 + slaves.size());
                if (track != null) slaves.add(track);
            }
            main.post(() -> opened(target, opening, openGeneration, slaves));
            if (opening.live) readLive(opening, openGeneration);
        } catch (IOException error) {
            opening.close();
            main.post(() -> {
                synchronized (this) {
                    if (generation != openGeneration) return;
                    probe = null;
                    wantPlay = false;
                }
                fire(Event.EncounteredError, 0, 0);
            });
        }
    }

    /** A live body is read on until the server ends it (EndReached) or the connection breaks (error). */
    private void readLive(StreamProbe opening, int openGeneration) {
        byte[] packet = new byte[188];
        int event;
        try {
            while (opening.readPacket(packet)) {
                synchronized (this) {
                    if (generation != openGeneration) return;
                    if (media != null) media.stats.readBytes += 188;
                }
            }
            event = Event.EndReached;
        } catch (IOException error) {
            event = Event.EncounteredError;
        } finally {
            opening.close();
        }
        int ended = event;
        main.post(() -> {
            synchronized (this) {
                if (generation != openGeneration) return;
                stopClock();
                playing = false;
                wantPlay = false;
            }
            fire(ended, 0, 0);
        });
    }

    private IMedia.Track fetchSlave(String uri, int id) {
        try (okhttp3.Response response = StreamProbe.CLIENT.newCall(new okhttp3.Request.Builder().url(uri).build()).execute()) {
            if (!response.isSuccessful()) return null;
            String name = Uri.parse(uri).getLastPathSegment();
            return new IMedia.SubtitleTrack(id, "Text subtitles", 0, null, name);
        } catch (IOException | IllegalArgumentException error) {
            return null;
        }
    }

    private void opened(Media target, StreamProbe opening, int openGeneration, List<IMedia.Track> slaves) {
        List<IMedia.Track> tracks = new ArrayList<>();
        synchronized (this) {
            if (generation != openGeneration) {
                opening.cancel();
                return;
            }
            synchronized (target) {
                target.tracks.clear();
                target.tracks.addAll(opening.tracks);
                target.tracks.addAll(slaves);
                tracks.addAll(target.tracks);
            }
            opened = true;
            lengthMs = opening.lengthMs;
            for (IMedia.Track track : tracks) {
                if (audioTrack == -1 && track.type == IMedia.Track.Type.Audio) audioTrack = track.id;
            }
        }
        fire(Event.Buffering, 0, 100f);
        fire(Event.LengthChanged, lengthMs, 0);
        for (IMedia.Track track : tracks) fire(Event.ESAdded, track.id, track.type);
        fire(Event.SeekableChanged, lengthMs > 0 ? 1 : 0, 0);
        fire(Event.PausableChanged, 1, 0);
        if (layout != null && videoTrack() != null) fire(Event.Vout, 1, 0);
        boolean start;
        synchronized (this) {
            start = wantPlay;
            if (start) startClock();
        }
        if (start) fire(Event.Playing, 0, 0);
    }

    private synchronized void startClock() {
        if (playing) return;
        playing = true;
        clockStartMs = SystemClock.elapsedRealtime();
        main.removeCallbacks(tick);
        main.postDelayed(tick, 250);
    }

    /** Folds the time played since the clock started into timeMs and the statistics. */
    private synchronized void advance() {
        if (!playing) return;
        long now = SystemClock.elapsedRealtime();
        long played = (long) ((now - clockStartMs) * rate);
        clockStartMs = now;
        long before = timeMs;
        timeMs = lengthMs > 0 ? Math.min(lengthMs, timeMs + played) : timeMs + played;
        IMedia.VideoTrack video = videoTrack();
        if (media != null) {
            long span = timeMs - before;
            if (video != null && video.frameRateDen > 0 && videoEnabled) {
                int frames = (int) (span * video.frameRateNum / (1000L * video.frameRateDen));
                media.stats.decodedVideo += frames;
                if (layout != null) media.stats.displayedPictures += frames;
            }
            if (audioTrack != -1) {
                int buffers = (int) (span / 21);
                media.stats.decodedAudio += buffers;
                media.stats.playedAbuffers += buffers;
            }
        }
    }

    private synchronized void stopClock() {
        advance();
        playing = false;
        main.removeCallbacks(tick);
    }

    private void tick() {
        boolean ended;
        long time;
        synchronized (this) {
            if (!playing) return;
            advance();
            time = timeMs;
            ended = lengthMs > 0 && timeMs >= lengthMs;
            if (ended) {
                playing = false;
                wantPlay = false;
            } else {
                main.postDelayed(tick, 250);
            }
        }
        fire(Event.TimeChanged, time, 0);
        fire(Event.PositionChanged, 0, lengthMs > 0 ? time / (float) lengthMs : 0f);
        if (ended) fire(Event.EndReached, 0, 0);
    }

    public void pause() {
        synchronized (this) {
            if (!playing) {
                wantPlay = false;
                return;
            }
            stopClock();
            wantPlay = false;
        }
        fire(Event.Paused, 0, 0);
    }

    public void stop() {
        synchronized (this) {
            stopClock();
            closeProbe();
            wantPlay = false;
            opened = false;
            timeMs = 0;
            generation++;
        }
        fire(Event.Stopped, 0, 0);
    }

    private void closeProbe() {
        StreamProbe current = probe;
        probe = null;
        if (current != null) current.cancel();
    }

    public void release() {
        stop();
        synchronized (this) {
            released = true;
            listener = null;
            if (media != null) media.release();
            media = null;
        }
    }

    public synchronized boolean isReleased() { return released; }

    public synchronized boolean isPlaying() { return playing; }

    public synchronized boolean isSeekable() { return opened && lengthMs > 0; }

    public synchronized long getTime() {
        advance();
        return timeMs;
    }

    /** Returns the time set, or -1 when the media can't seek. */
    public long setTime(long time) {
        long applied;
        synchronized (this) {
            if (!isSeekable()) return -1;
            advance();
            timeMs = Math.max(0, Math.min(lengthMs, time));
            applied = timeMs;
        }
        fire(Event.TimeChanged, applied, 0);
        return applied;
    }

    public synchronized long getLength() { return opened ? lengthMs : -1; }

    public synchronized float getRate() { return rate; }

    public synchronized void setRate(float rate) {
        advance();
        this.rate = rate;
    }

    public synchronized int getVolume() { return volume; }

    /**
     * The volume is only kept for getVolume in this stub, as no audio is played; LibVLC applies it
     * to the audio output.
     */
    public synchronized int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    /**
     * Only kept for getVideoScale in this stub; LibVLC also changes how the video is scaled on
     * screen.
     */
    public synchronized void setVideoScale(ScaleType type) { scale = type; }

    public synchronized ScaleType getVideoScale() { return scale; }

    /**
     * In this stub, disabling video only stops the video counters and makes getCurrentVideoTrack
     * give null; LibVLC takes the video track out of playback.
     */
    public synchronized void setVideoTrackEnabled(boolean enabled) { videoEnabled = enabled; }

    private synchronized List<IMedia.Track> tracks() {
        List<IMedia.Track> tracks = new ArrayList<>();
        if (media != null && opened) {
            for (int i = 0; i < media.getTrackCount(); i++) tracks.add(media.getTrack(i));
        }
        return tracks;
    }

    private TrackDescription[] descriptions(int type, String disable) {
        List<TrackDescription> list = new ArrayList<>();
        List<IMedia.Track> tracks = tracks();
        for (IMedia.Track track : tracks) {
            if (track.type != type) continue;
            if (list.isEmpty()) list.add(new TrackDescription(-1, disable));
            String name = "Track " + list.size();
            if (track.description != null) name += " - [" + track.description + "]";
            list.add(new TrackDescription(track.id, name));
        }
        return list.isEmpty() ? null : list.toArray(new TrackDescription[0]);
    }

    public TrackDescription[] getAudioTracks() { return descriptions(IMedia.Track.Type.Audio, "Disable"); }

    public TrackDescription[] getSpuTracks() { return descriptions(IMedia.Track.Type.Text, "Disable"); }

    public TrackDescription[] getVideoTracks() { return descriptions(IMedia.Track.Type.Video, "Disable"); }

    public synchronized IMedia.VideoTrack getCurrentVideoTrack() { return videoEnabled ? videoTrack() : null; }

    private synchronized IMedia.VideoTrack videoTrack() {
        for (IMedia.Track track : tracks()) {
            if (track instanceof IMedia.VideoTrack) return (IMedia.VideoTrack) track;
        }
        return null;
    }

    private boolean hasTrack(int type, int id) {
        if (id == -1) return true;
        for (IMedia.Track track : tracks()) if (track.type == type && track.id == id) return true;
        return false;
    }

    public synchronized int getAudioTrack() { return audioTrack; }

    public boolean setAudioTrack(int id) {
        synchronized (this) {
            if (!hasTrack(IMedia.Track.Type.Audio, id)) return false;
            audioTrack = id;
        }
        fire(Event.ESSelected, id, IMedia.Track.Type.Audio);
        return true;
    }

    public synchronized int getSpuTrack() { return spuTrack; }

    public boolean setSpuTrack(int id) {
        synchronized (this) {
            if (!hasTrack(IMedia.Track.Type.Text, id)) return false;
            spuTrack = id;
        }
        fire(Event.ESSelected, id, IMedia.Track.Type.Text);
        return true;
    }

    public synchronized long getAudioDelay() { return audioDelayUs; }

    /**
     * Delays are only kept for their getters in this stub, with nothing played to shift; LibVLC
     * applies them to the audio and subtitles.
     */
    public synchronized boolean setAudioDelay(long delayUs) {
        audioDelayUs = delayUs;
        return true;
    }

    public synchronized long getSpuDelay() { return spuDelayUs; }

    public synchronized boolean setSpuDelay(long delayUs) {
        spuDelayUs = delayUs;
        return true;
    }

    /** Adds a subtitle file to the playing media; true once the file was fetched and its track added. */
    public boolean addSlave(int type, Uri uri, boolean select) {
        Media target;
        synchronized (this) {
            if (media == null || type != IMedia.Slave.Type.Subtitle) return false;
            target = media;
        }
        target.addSlave(new IMedia.Slave(type, 4, uri.toString()));
        int[] id = new int[1];
        Thread fetch = new Thread(() -> {
            synchronized (target) { id[0] = 0x1000 + target.tracks.size(); }
            IMedia.Track track = fetchSlave(uri.toString(), id[0]);
            if (track != null) synchronized (target) { target.tracks.add(track); }
        }, "libvlc-slave");
        fetch.start();
        try {
            fetch.join(10_000);
        } catch (InterruptedException error) {
            Thread.currentThread().interrupt();
            return false;
        }
        if (!hasTrack(IMedia.Track.Type.Text, id[0]) || id[0] == 0) return false;
        fire(Event.ESAdded, id[0], IMedia.Track.Type.Text);
        if (select) setSpuTrack(id[0]);
        return true;
    }

    private void fire(int type, long longValue, float floatValue) {
        Event event = new Event(type, longValue, floatValue);
        Runnable deliver = () -> {
            EventListener current;
            synchronized (this) { current = listener; }
            if (current != null) current.onEvent(event);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run();
        else main.post(deliver);
    }

    /** The stand-in has no texture to draw into; the layout's TextureView stays as the app left it. */
    TextureView texture() {
        return layout == null ? null : (TextureView) layout.findViewById(com.jalvarix.playerzero.tv.sideload.R.id.texture_video);
    }
}
