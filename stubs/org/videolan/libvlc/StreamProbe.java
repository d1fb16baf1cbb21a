// Part of the LibVLC stand-in (see LibVLC.java): opens a media's URL with a real HTTP request (a file: URL as the local file) and
// reads the MPEG-TS it serves: the elementary streams of the program map (codec, language, MPEG-2
// picture size and rate) become the media's tracks, and the first and last presentation times give
// its length. A body without Content-Length is a live stream: it is read on until it ends.
package org.videolan.libvlc;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.videolan.libvlc.interfaces.IMedia;

final class StreamProbe {
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    final List<IMedia.Track> tracks = new ArrayList<>();
    long lengthMs;
    boolean live;
    volatile okhttp3.Call call;
    Response response;
    InputStream body;
    int pmtPid = -1;
    private long firstPts = -1, lastPts = -1;
    private int ptsPid = -1;
    private boolean pmtRead, sizeKnown;

    /** Opens the URL (or a local file); throws when it can't be reached or answers with an HTTP error. */
    void open(Media media) throws IOException {
        if ("file".equals(media.uri.getScheme())) {
            // A local file (a recording) is read to its end, as a body served with its length is.
            body = new java.io.FileInputStream(media.uri.getPath());
        } else {
            openHttp(media);
        }
        byte[] packet = new byte[188];
        // A live stream is read until its program map and first picture header are known (or 2000
        // packets have passed); a file is read to its end.
        for (int count = 0; !live || !pmtRead || !sizeKnown && count < 2000; count++) {
            if (!readPacket(packet)) break;
            parse(packet);
        }
        if (!live) {
            close();
            if (firstPts >= 0 && lastPts > firstPts) lengthMs = (lastPts - firstPts) / 90;
        }
        if (tracks.isEmpty()) throw new IOException("no MPEG-TS program found");
    }

    private void openHttp(Media media) throws IOException {
        Request.Builder request = new Request.Builder().url(media.uri.toString());
        String agent = media.option("http-user-agent");
        if (agent != null) request.header("User-Agent", agent);
        String referrer = media.option("http-referrer");
        if (referrer != null) request.header("Referer", referrer);
        String cookie = media.option("http-cookie");
        if (cookie != null) request.header("Cookie", cookie);
        call = CLIENT.newCall(request.build());
        response = call.execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            response.close();
            throw new IOException("HTTP " + code);
        }
        live = response.body().contentLength() < 0;
        body = response.body().byteStream();
    }

    /** Reads one 188-byte packet; false at the end of the stream. */
    boolean readPacket(byte[] packet) throws IOException {
        int read = 0;
        while (read < packet.length) {
            int n = body.read(packet, read, packet.length - read);
            if (n < 0) return false;
            read += n;
        }
        return true;
    }

    private void parse(byte[] p) {
        if ((p[0] & 0xff) != 0x47) return;
        int pid = ((p[1] & 0x1f) << 8) | (p[2] & 0xff);
        boolean start = (p[1] & 0x40) != 0;
        int adaptation = (p[3] >> 4) & 3;
        int offset = 4;
        if (adaptation == 2) return;
        if (adaptation == 3) offset += 1 + (p[4] & 0xff);
        if (offset >= 188 || !start) return;
        if (pid == 0) {
            offset += 1 + (p[offset] & 0xff);
            int sectionEnd = offset + 3 + (((p[offset + 1] & 0x0f) << 8) | (p[offset + 2] & 0xff)) - 4;
            for (int i = offset + 8; i + 4 <= sectionEnd; i += 4) {
                int program = ((p[i] & 0xff) << 8) | (p[i + 1] & 0xff);
                if (program != 0 && pmtPid < 0) pmtPid = ((p[i + 2] & 0x1f) << 8) | (p[i + 3] & 0xff);
            }
        } else if (pid == pmtPid && !pmtRead) {
            offset += 1 + (p[offset] & 0xff);
            int sectionEnd = offset + 3 + (((p[offset + 1] & 0x0f) << 8) | (p[offset + 2] & 0xff)) - 4;
            int programInfo = ((p[offset + 10] & 0x0f) << 8) | (p[offset + 11] & 0xff);
            for (int i = offset + 12 + programInfo; i + 5 <= sectionEnd; ) {
                int type = p[i] & 0xff;
                int esPid = ((p[i + 1] & 0x1f) << 8) | (p[i + 2] & 0xff);
                int infoLength = ((p[i + 3] & 0x0f) << 8) | (p[i + 4] & 0xff);
                addTrack(type, esPid, p, i + 5, i + 5 + infoLength);
                i += 5 + infoLength;
            }
            pmtRead = true;
        } else if (p[offset] == 0 && p[offset + 1] == 0 && p[offset + 2] == 1 ) {
            readPes(pid, p, offset);
        }
    }

    private void addTrack(int type, int pid, byte[] p, int from, int to) {
        String language = null;
        String codec = null;
        boolean subtitles = false;
        for (int d = from; d + 2 <= to; d += 2 + (p[d + 1] & 0xff)) {
            int tag = p[d] & 0xff;
            if ((tag == 0x0a || tag == 0x59 || tag == 0x56) && d + 5 <= to) {
                language = new String(p, d + 2, 3, java.nio.charset.StandardCharsets.US_ASCII);
            }
            if (tag == 0x59) { subtitles = true; codec = "DVB subtitles"; }
            if (tag == 0x56) { subtitles = true; codec = "Teletext"; }
            if (tag == 0x6a) codec = "A52 Audio (aka AC3)";
            if (tag == 0x7a) codec = "E-AC3 Audio";
        }
        int n = tracks.size() + 1;
        String label = language == null ? null : new Locale(language).getDisplayLanguage(Locale.ENGLISH);
        switch (type) {
            case 0x01: case 0x02:
                tracks.add(new IMedia.VideoTrack(pid, "MPEG-1/2 Video", 0x7667706d, 0, 0, 0, 0));
                break;
            case 0x1b:
                tracks.add(new IMedia.VideoTrack(pid, "H264 - MPEG-4 AVC (part 10)", 0x34363268, 0, 0, 0, 0));
                break;
            case 0x24:
                tracks.add(new IMedia.VideoTrack(pid, "MPEG-H Part2/HEVC (H.265)", 0x63766568, 0, 0, 0, 0));
                break;
            case 0x03: case 0x04:
                tracks.add(new IMedia.AudioTrack(pid, "MPEG Audio layer 1/2", 0x6167706d, language, label, 2));
                break;
            case 0x0f: case 0x11:
                tracks.add(new IMedia.AudioTrack(pid, "MPEG AAC Audio (mp4a)", 0x6134706d, language, label, 2));
                break;
            case 0x81:
                tracks.add(new IMedia.AudioTrack(pid, "A52 Audio (aka AC3)", 0x20336361, language, label, 6));
                break;
            case 0x87:
                tracks.add(new IMedia.AudioTrack(pid, "E-AC3 Audio", 0x33636165, language, label, 6));
                break;
            case 0x06:
                if (subtitles) tracks.add(new IMedia.SubtitleTrack(pid, codec, 0, language, label));
                else if (codec != null) tracks.add(new IMedia.AudioTrack(pid, codec, 0, language, label, 6));
                break;
            default:
                break;
        }
    }

    private void readPes(int pid, byte[] p, int offset) {
        int streamId = p[offset + 3] & 0xff;
        if (offset + 14 > 188 || (p[offset + 7] & 0x80) == 0) return;
        long pts = ((long) (p[offset + 9] & 0x0e) << 29) | ((p[offset + 10] & 0xff) << 22)
                | ((p[offset + 11] & 0xfe) << 14) | ((p[offset + 12] & 0xff) << 7) | ((p[offset + 13] & 0xfe) >> 1);
        if (ptsPid < 0) ptsPid = pid;
        if (pid == ptsPid) {
            if (firstPts < 0) firstPts = pts;
            lastPts = pts;
        }
        // An MPEG-2 sequence header right after the PES header gives the picture size and rate.
        int es = offset + 9 + (p[offset + 8] & 0xff);
        if (streamId >= 0xe0 && es + 8 <= 188 && p[es] == 0 && p[es + 1] == 0 && p[es + 2] == 1 && (p[es + 3] & 0xff) == 0xb3) {
            int width = ((p[es + 4] & 0xff) << 4) | ((p[es + 5] & 0xf0) >> 4);
            int height = ((p[es + 5] & 0x0f) << 8) | (p[es + 6] & 0xff);
            int[][] rates = {{0, 0}, {24000, 1001}, {24, 1}, {25, 1}, {30000, 1001}, {30, 1}, {50, 1}, {60000, 1001}, {60, 1}};
            int code = p[es + 7] & 0x0f;
            int[] rate = code < rates.length ? rates[code] : rates[0];
            for (int i = 0; i < tracks.size(); i++) {
                IMedia.Track t = tracks.get(i);
                if (t.id == pid && t instanceof IMedia.VideoTrack) {
                    tracks.set(i, new IMedia.VideoTrack(pid, t.codec, t.fourcc, width, height, rate[0], rate[1]));
                    sizeKnown = true;
                }
            }
        }
    }

    /**
     * Ends the probe from another thread than its reader: a request is cancelled, and its reader,
     * which then fails, closes it (an OkHttp body is read and closed on one thread); a file is closed.
     */
    void cancel() {
        if (call != null) call.cancel();
        else close();
    }

    void close() {
        if (response != null) response.close();
        else if (body != null) try { body.close(); } catch (IOException ignored) { }
    }
}
