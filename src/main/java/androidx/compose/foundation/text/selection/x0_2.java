/*
 * Bundles several unrelated roles into one class, with a kind tag in a choosing the role and b, c
 * and d reused differently by each: an HLS extractor factory that wraps c_2, a MediaCodec adapter
 * factory, DH and ML-KEM domains for TLS key agreement, a TLS session id with its parameters, a
 * bitmap callback that updates a notification, a lock-guarded queue of layer callbacks, and a
 * text-selection layout. Each method casts c and d to the types its own role needs. So it must
 * only be called on an instance built by the matching constructor, or it fails with
 * ClassCastException.
 */
package androidx.compose.foundation.text.selection;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;

import androidx.compose.ui.platform.k3_2;

import com.jalvarix.zeroandroid.data.sports.MeasuredTextSet;
import com.jalvarix.zeroandroid.playback.PlaybackDefaults;
import com.jalvarix.zeroandroid.ui.screens.KemConfig;
import com.jalvarix.zeroandroid.ui.screens.ScreenController;

import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.spec.DHParameterSpec;

import analytics.PlayerId;
import bytes.ByteArrays;
import callback.ResultListener;
import codec.AsyncBufferEnqueuer;
import codec.AsyncCodecAdapter;
import codec.BufferEnqueuer;
import codec.CodecAdapterFactory;
import codec.CodecController;
import codec.CodecInfo;
import codec.DhConfig;
import codec.HandlerThreadSupplier;
import collect.ListFactory;
import compat.NotificationBuilder;
import crypto.Agreement;
import crypto.DhDomain;
import crypto.DhGroup;
import crypto.KemDomain;
import dh.DhUtil;
import extractor.TsExtractor;
import input.ExtractorInput;
import jce.DhAgreement;
import jce.JcaCrypto;
import kem.KemAgreement;
import layer.LayerCallback;
import media.MimeTypeUtil;
import media.TrackFormat;
import media.TrackFormatBuilder;
import media.Tracker;
import notification.BitmapRequest;
import notification.NotificationController;
import notification.SessionRef;
import notification.UpdateTask;
import pointer.PointerEventSnapshot;
import source.SourceProvider;
import subtitle.SubtitleParserFactory;
import support.TypedHolder;
import text.DefaultSubtitleParserFactory;
import util.Logger;
import util.TimestampAdjuster;

public final class x0_2 implements androidx.media3.exoplayer.hls.l_2, com.google.common.util.concurrent.v_2, CodecAdapterFactory, DhDomain, KemDomain {
   /**
    * Kind tag fixed by the constructor; toString switches on it.
    */
   public final int a;
   /**
    * Role-specific flag: resumable, padded, server, subtitle parsing, draining, or the API 36
    * enqueuer switch, depending on kind.
    */
   public boolean b;
   public Object c;
   public Object d;

   /**
    * Kind 3 wraps a fresh c_2 and keeps a default subtitle parser factory for n, and kind 5
    * creates a bare Object that o and p lock on; other kinds leave c and d null.
    */
   public x0_2(int kind) {
      this.a = kind;
      switch (kind) {
         case 3:
            this.c = new androidx.media3.exoplayer.hls.c_2();
            this.d = new DefaultSubtitleParserFactory();
            break;
         case 5:
            this.c = new Object();
            break;
         default:
            break;
      }
   }

   /**
    * Kind 9; a null source is rejected before any field is set.
    */
   public x0_2(SourceProvider source) {
      this.a = 9;
      if (source != null) {
         this.c = source;
         this.d = new Tracker();
      } else {
         throw new NullPointerException();
      }
   }

   /**
    * Kind 10: a non-negative namedGroup is looked up through j_2.z, otherwise explicitGroup is
    * used; if no group or no parameter spec results, the constructor throws, so every built
    * instance has a DHParameterSpec in d.
    */
   public x0_2(JcaCrypto crypto, DhConfig config) {
      this.a = 10;
      DhGroup group;
      if (config.namedGroup >= 0) {
         group = org.bouncycastle.tls.j_2.z(config.namedGroup);
      } else {
         group = (DhGroup)config.explicitGroup;
      }

      if (group != null) {
         DHParameterSpec spec = DhUtil.toParameterSpec(crypto, group);
         if (spec != null) {
            this.c = crypto;
            this.d = spec;
            this.b = config.padded;
            return;
         }
      }

      throw new IllegalArgumentException("No DH configuration provided");
   }

   /**
    * Generic form: the caller decides what c and d hold, and b stays false.
    */
   public x0_2(int kind, Object first, Object second) {
      this.a = kind;
      this.c = first;
      this.d = second;
   }

   /**
    * Kind 0: a selection layout whose c is the selection and d the z_2 info that i and m compare.
    */
   public x0_2(boolean isStartHandle, c0 selection, z_2 info) {
      this.a = 0;
      this.b = isStartHandle;
      this.c = selection;
      this.d = info;
   }

   /**
    * Kind 7: ids of 0 to 32 bytes are accepted, so an empty id is allowed but never resumable.
    */
   public x0_2(byte[] sessionId, org.bouncycastle.tls.i0_2 parameters) {
      this.a = 7;
      if (sessionId == null) {
         throw new IllegalArgumentException("'sessionID' cannot be null");
      }
      if (sessionId.length > 32) {
         throw new IllegalArgumentException("'sessionID' cannot be longer than 32 bytes");
      }
      this.c = ByteArrays.copy(sessionId);
      this.d = parameters;
      // Only a non-empty id with parameters can be resumed.
      this.b = sessionId.length > 0 && parameters != null;
   }

   /**
    * Kind 11: an unmatched named group leaves d null, and b records the server flag.
    */
   public x0_2(JcaCrypto crypto, KemConfig config) {
      this.a = 11;
      this.c = crypto;
      // Each named group maps to the name of its ML-KEM parameter set.
      switch (config.namedGroup) {
         case 512:
         case 583:
            this.d = "ML-KEM-512";
            break;
         case 513:
         case 584:
            this.d = "ML-KEM-768";
            break;
         case 514:
         case 585:
            this.d = "ML-KEM-1024";
            break;
         default:
            this.d = null;
            break;
      }
      this.b = config.server;
   }

   public x0_2(ScreenController controller, boolean enabled, ResultListener listener) {
      this.a = 4;
      this.c = controller;
      this.b = enabled;
      this.d = listener;
   }

   /**
    * Kind 8: b starts true, which lets q pick the TypedHolder enqueuer on API 36 and above.
    */
   public x0_2(HandlerThreadSupplier callbackThreadSupplier, HandlerThreadSupplier queueingThreadSupplier) {
      this.a = 8;
      this.c = callbackThreadSupplier;
      this.d = queueingThreadSupplier;
      this.b = true;
   }

   @Override
   public androidx.media3.exoplayer.hls.l_2 F(SubtitleParserFactory factory) {
      this.d = factory;
      ((androidx.media3.exoplayer.hls.c_2)this.c).a = factory;
      return this;
   }

   @Override
   public void D(Throwable error) {
      if (!this.b) {
         Logger.warn("NotificationProvider", "Failed to load bitmap: " + error.getMessage());
      }
   }

   /**
    * Finds the first pointer in d's snapshot whose id matches by x_2.e and returns its h flag; no
    * match gives false.
    */
   public boolean a(long pointerId) {
      Iterator iterator = ((List)((PointerEventSnapshot)this.d).pointers).iterator();

      while(true) {
         if (iterator.hasNext()) {
            androidx.compose.ui.input.pointer.a0 pointer = (androidx.compose.ui.input.pointer.a0)iterator.next();
            if (!androidx.compose.ui.input.pointer.x_2.e(pointer.a, pointerId)) {
               continue;
            }

            return pointer.h;
         }

         return false;
      }
   }

   @Override
   public androidx.media3.exoplayer.hls.l_2 b(int value) {
      ((androidx.media3.exoplayer.hls.c_2)this.c).c = value;
      return this;
   }

   @Override
   public AsyncCodecAdapter q(MeasuredTextSet configuration) throws IOException {
      String codecName = ((CodecInfo)configuration.codecInfo).name;
      AsyncCodecAdapter adapter = null;
      MediaCodec codec = null;

      try {
         Trace.beginSection("createCodec:" + codecName);
         codec = MediaCodec.createByCodecName(codecName);
         BufferEnqueuer enqueuer;
         int flags;
         if (this.b && Build.VERSION.SDK_INT >= 36) {
            enqueuer = new TypedHolder(28, codec);
            flags = 4;
         } else {
            enqueuer = new AsyncBufferEnqueuer(codec, (HandlerThread)((com.google.common.base.u_2)this.d).get());
            flags = 0;
         }
         adapter = new AsyncCodecAdapter(codec, (HandlerThread)((com.google.common.base.u_2)this.c).get(), enqueuer, (CodecController)configuration.controller);
         Trace.endSection();
         Surface surface = (Surface)configuration.surface;
         int configureFlags = surface == null && ((CodecInfo)configuration.codecInfo).detachedSurfaceSupported && Build.VERSION.SDK_INT >= 35 ? flags | 8 : flags;
         AsyncCodecAdapter.configure(adapter, (MediaFormat)configuration.mediaFormat, surface, (MediaCrypto)configuration.crypto, configureFlags);
         return adapter;
      } catch (Exception e) {
         if (adapter == null) {
            if (codec != null) {
               codec.release();
            }
         } else {
            adapter.release();
         }

         throw e;
      }
   }

   /**
    * Reads the bytes as an unsigned big-endian value. When b is set, a 2048-bit prime requires
    * (2048 + 7) / 8 = 256 bytes, and any other length throws.
    */
   public BigInteger d(byte[] encoded) throws org.bouncycastle.tls.x0_2 {
      if (this.b) {
         // Padded values must be exactly as long as the prime.
         int expectedLength = (((DHParameterSpec)this.d).getP().bitLength() + 7) / 8;
         if (expectedLength != encoded.length) {
            throw new org.bouncycastle.tls.x0_2((short)47, null, null);
         }
      }

      return new BigInteger(1, encoded);
   }

   @Override
   public void e(Object result) {
      Bitmap bitmap = (Bitmap)result;
      NotificationBuilder builder = (NotificationBuilder)this.c;
      if (!this.b) {
         builder.setLargeIcon(bitmap);
         BitmapRequest request = (BitmapRequest)this.d;
         TypedHolder notification = new TypedHolder(builder.build());
         NotificationController controller = (NotificationController)request.controller;
         int notificationId = request.notificationId;
         SessionRef session = (SessionRef)request.session;
         controller.executor.execute(new UpdateTask(controller, notificationId, session, notification));
      }

   }

   @Override
   public Agreement h() {
      return new KemAgreement(2, this);
   }

   @Override
   public Agreement f() {
      return new DhAgreement(this);
   }

   @Override
   public androidx.media3.exoplayer.hls.l_2 r(boolean parseSubtitles) {
      this.b = parseSubtitles;
      ((androidx.media3.exoplayer.hls.c_2)this.c).b = parseSubtitles;
      return this;
   }

   // Returns a copy, or null when no parameters are stored.
   public synchronized org.bouncycastle.tls.i0_2 g() {
      org.bouncycastle.tls.i0_2 parameters = (org.bouncycastle.tls.i0_2)this.d;
      return parameters == null
         ? null
         : new org.bouncycastle.tls.i0_2(parameters.a, parameters.b, parameters.c, parameters.d, parameters.e, parameters.f, parameters.g, parameters.h, parameters.i);
   }

   /**
    * Fixed at construction; synchronized with g and j on this.
    */
   public synchronized boolean k() {
      return this.b;
   }

   @Override
   public TrackFormat l(TrackFormat format) {
      return ((androidx.media3.exoplayer.hls.c_2)this.c).l(format);
   }

   /**
    * Hands back the stored array itself, so callers must not modify it.
    */
   public synchronized byte[] j() {
      return (byte[])this.c;
   }

   /**
    * True when there is nothing to compare against, no selection, a different handle side, or
    * either z_2 offset (b or c) differs.
    */
   public boolean m(x0_2 other) {
      return other == null
         || (c0)this.c == null
         || this.b != other.b
         || ((z_2)this.d).b != ((z_2)other.d).b
         || ((z_2)this.d).c != ((z_2)other.d).c;
   }

   @Override
   public androidx.media3.exoplayer.hls.n_2 n(Uri uri, TrackFormat format, List<TrackFormat> muxedCaptionFormats, TimestampAdjuster timestampAdjuster, Map<String, List<String>> responseHeaders, ExtractorInput input, PlayerId playerId) {
      List defaults = PlaybackDefaults.FORMATS;
      List<TrackFormat> captionFormats;
      int payloadFlags;
      if (muxedCaptionFormats != null) {
         captionFormats = muxedCaptionFormats;
         payloadFlags = 57;
      } else {
         TrackFormatBuilder builder = new TrackFormatBuilder();
         builder.sampleMimeType = MimeTypeUtil.normalize("application/cea-608");
         captionFormats = ListFactory.of(new TrackFormat(builder));
         payloadFlags = 25;
      }

      String codecs = format.codecs;
      if (codecs != null && !codecs.isEmpty()) {
         if (MimeTypeUtil.codecsForMimeType(codecs, "audio/mp4a-latm") == null) {
            payloadFlags |= 2;
         }

         if (MimeTypeUtil.codecsForMimeType(codecs, "video/avc") == null) {
            payloadFlags |= 4;
         }
      }

      boolean parseSubtitles = this.b;
      int parseFlag;
      if (parseSubtitles) {
         parseFlag = 1;
      } else {
         parseFlag = 0;
      }

      // Extractor flag is 1 when subtitles are not parsed and 0 when they are.
      int extractorFlags = parseFlag ^ 1;
      SubtitleParserFactory parserFactory;
      if (parseSubtitles) {
         parserFactory = (SubtitleParserFactory)this.d;
      } else {
         parserFactory = SubtitleParserFactory.UNSUPPORTED;
      }

      boolean sniffed = false;
      k3_2 payloadReaderFactory = new k3_2(payloadFlags, captionFormats, false);
      TsExtractor extractor = new TsExtractor(2, extractorFlags, parserFactory, timestampAdjuster, payloadReaderFactory);

      try {
         // The peek position is reset before and after sniffing, so the fallback factory reads the
         // input from its start.
         input.peekPosition = 0;
         sniffed = extractor.sniff(input);
      } catch (EOFException e) {
         // Too little data to sniff; the default factory handles it below.
      } finally {
         input.peekPosition = 0;
      }

      // A sniffed TS stream keeps the probing extractor and gets no subtitle parser; otherwise c_2
      // builds the extractor from the original arguments.
      if (!sniffed) {
         return ((androidx.media3.exoplayer.hls.c_2)this.c).c(uri, format, muxedCaptionFormats, timestampAdjuster, responseHeaders, input);
      } else {
         Log.i("PlaybackMediaSource", "event=hls-ts-h264-access-unit-mode mode=aud_tolerant_field_pairs");
         return new androidx.media3.exoplayer.hls.b_2(extractor, format, timestampAdjuster, SubtitleParserFactory.UNSUPPORTED, false);
      }
   }

   /**
    * Locks on c, so c must be non-null (the kind 5 constructor); the queue is created on first
    * use.
    */
   public void o(LayerCallback callback) {
      synchronized(this.c) {
         if ((ArrayDeque)this.d == null) {
            this.d = new ArrayDeque<>();
         }

         ((ArrayDeque)this.d).add(callback);
      }
   }

   public CrossStatus i() {
      // Compares the z_2 info's b with its c: for example b = 2 and c = 5 gives NOT_CROSSED,
      // larger b gives CROSSED, and equal gives COLLAPSED.
      return ((z_2)this.d).b < ((z_2)this.d).c
         ? CrossStatus.NOT_CROSSED
         : (
            ((z_2)this.d).b > ((z_2)this.d).c
               ? CrossStatus.CROSSED
               : CrossStatus.COLLAPSED
         );
   }

   /**
    * b marks an active drain, so a concurrent or nested call returns at once and its callback runs
    * in the loop already going. b is cleared under the same lock that finds the queue empty, so no
    * callback is left behind. Callbacks run outside the lock, which lets other threads enqueue
    * meanwhile.
    */
   public void p(androidx.compose.ui.graphics.layer.a_2 layer) {
      synchronized(this.c) {
         // Only one caller drains the queue at a time.
         if ((ArrayDeque)this.d == null || this.b) {
            return;
         }

         this.b = true;
      }

      while(true) {
         LayerCallback next;
         synchronized(this.c) {
            next = (LayerCallback)((ArrayDeque)this.d).poll();
            if (next == null) {
               this.b = false;
               return;
            }
         }

         next.invoke(layer);
      }
   }

   @Override
   public String toString() {
      // Only kind 0 has a custom form; every other kind uses Object's.
      switch (this.a) {
         case 0:
            return "SingleSelectionLayout(isStartHandle=" + this.b + ", crossed=" + this.i() + ", info=\n\t" + (z_2)this.d + ')';
         default:
            return super.toString();
      }
   }
}
