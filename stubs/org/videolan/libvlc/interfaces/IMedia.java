// Stand-in for LibVLC's media interface (see stubs/org/videolan/libvlc/LibVLC.java): the options,
// subtitle slaves, tracks and statistics of one media.
package org.videolan.libvlc.interfaces;

import android.net.Uri;

public interface IMedia {
    class Track {
        public static class Type {
            public static final int Unknown = -1;
            public static final int Audio = 0;
            public static final int Video = 1;
            public static final int Text = 2;
        }

        public final int type;
        public final int id;
        public final String codec;
        public final int fourcc;
        public final String language;
        public final String description;

        public Track(int type, int id, String codec, int fourcc, String language, String description) {
            this.type = type;
            this.id = id;
            this.codec = codec;
            this.fourcc = fourcc;
            this.language = language;
            this.description = description;
        }
    }

    /**
     * LibVLC's AudioTrack also carries a sample rate; this stub keeps only the channel count.
     */
    class AudioTrack extends Track {
        public final int channels;

        public AudioTrack(int id, String codec, int fourcc, String language, String description, int channels) {
            super(Type.Audio, id, codec, fourcc, language, description);
            this.channels = channels;
        }
    }

    /**
     * LibVLC's VideoTrack also has sample aspect ratio fields, absent here, and this stub always
     * leaves language and description null.
     */
    class VideoTrack extends Track {
        public final int width;
        public final int height;
        public final int frameRateNum;
        public final int frameRateDen;

        public VideoTrack(int id, String codec, int fourcc, int width, int height, int frameRateNum, int frameRateDen) {
            super(Type.Video, id, codec, fourcc, null, null);
            this.width = width;
            this.height = height;
            this.frameRateNum = frameRateNum;
            this.frameRateDen = frameRateDen;
        }
    }

    class SubtitleTrack extends Track {
        public SubtitleTrack(int id, String codec, int fourcc, String language, String description) {
            super(Type.Text, id, codec, fourcc, language, description);
        }
    }

    /**
     * LibVLC's Stats also reports bitrates and other counters that this stub lacks.
     */
    class Stats {
        public int readBytes;
        public int demuxReadBytes;
        public int decodedVideo;
        public int decodedAudio;
        public int displayedPictures;
        public int lostPictures;
        public int playedAbuffers;
        public int lostAbuffers;
    }

    class Slave {
        public static class Type {
            public static final int Subtitle = 0;
            public static final int Audio = 1;
        }

        public final int type;
        public final int priority;
        public final String uri;

        public Slave(int type, int priority, String uri) {
            this.type = type;
            this.priority = priority;
            this.uri = uri;
        }
    }

    Uri getUri();

    void addOption(String option);

    void addSlave(Slave slave);

    void setDefaultMediaPlayerOptions();

    int getTrackCount();

    Track getTrack(int index);

    Stats getStats();

    boolean isReleased();

    void release();
}
