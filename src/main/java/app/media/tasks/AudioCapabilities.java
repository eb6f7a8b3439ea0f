package app.media.tasks;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import androidx.annotation.Nullable;

import java.util.Arrays;

import primitives.Ints;

/** The audio encodings and the channel count that a device can play. */
public final class AudioCapabilities {

  /** Capabilities with PCM 16-bit only. */
  public static final AudioCapabilities DEFAULT_STEREO = new AudioCapabilities(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 8);

  /** Capabilities with PCM 16-bit, AC-3 and E-AC-3. */
  public static final AudioCapabilities DEFAULT_SURROUND = new AudioCapabilities(new int[] {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_AC3, AudioFormat.ENCODING_E_AC3}, 8);

  /** Encodings that are probed for direct playback support. */
  public static final int[] DIRECT_PLAYBACK_ENCODINGS = {AudioFormat.ENCODING_AC3, AudioFormat.ENCODING_E_AC3, AudioFormat.ENCODING_E_AC3_JOC, AudioFormat.ENCODING_AC4, AudioFormat.ENCODING_DOLBY_TRUEHD, AudioFormat.ENCODING_DTS, AudioFormat.ENCODING_DTS_HD};

  /** The supported audio encodings. */
  public final int[] supportedEncodings;

  /** The maximum number of channels the device can play at the same time. */
  public final int maxChannelCount;

  /**
   * Constructs an instance with the given capabilities.
   *
   * @param supportedEncodings The supported audio encodings. See {@link AudioFormat}. A copy of
   * this array is made.
   * @param maxChannelCount The maximum number of audio channels that can be played simultaneously.
   */
  public AudioCapabilities(@Nullable int[] supportedEncodings, int maxChannelCount) {
    // A null array becomes an empty one. Otherwise the array is copied and then sorted, so later
    // changes to the caller's array do not affect this instance, and two instances built from the
    // same encodings in different orders are equal.
    if (supportedEncodings != null) {
      this.supportedEncodings = Arrays.copyOf(supportedEncodings, supportedEncodings.length);
      Arrays.sort(this.supportedEncodings);
    } else {
      this.supportedEncodings = new int[0];
    }
    this.maxChannelCount = maxChannelCount;
  }

  @Override
  public final boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof AudioCapabilities)) {
      return false;
    }
    AudioCapabilities audioCapabilities = (AudioCapabilities) other;
    // Equal arrays here means the same sorted encodings, because the constructor always sorts.
    return Arrays.equals(supportedEncodings, audioCapabilities.supportedEncodings) && maxChannelCount == audioCapabilities.maxChannelCount;
  }

  @Override
  public final String toString() {
    return "AudioCapabilities[maxChannelCount=" + maxChannelCount + ", supportedEncodings=" + Arrays.toString(supportedEncodings) + "]";
  }

  @Override
  public final int hashCode() {
    // Built from the same two fields as equals, so equal instances always hash alike.
    return 31 * Arrays.hashCode(supportedEncodings) + maxChannelCount;
  }

  /**
   * Asks the platform about each candidate encoding one at a time.
   */
  public static final class DirectPlaybackProbe {

    /** Returns the encodings that this device can play directly, followed by PCM 16-bit. */
    public static int[] probeSupportedEncodings() {
      com.google.common.collect.r_2.b_2 ignored = com.google.common.collect.r_2.u;
      com.google.common.collect.r_2.a_2 encodingsBuilder = new com.google.common.collect.r_2.a_2<>();
      for (int encoding : DIRECT_PLAYBACK_ENCODINGS) {
        // Every candidate is probed as stereo at 48 kHz, with media usage, movie content and no
        // flags. An encoding that is only supported for other layouts or rates is therefore not
        // reported.
        AudioFormat.Builder builder = new AudioFormat.Builder().setChannelMask(AudioFormat.CHANNEL_OUT_STEREO);

        AudioFormat format = builder.setEncoding(encoding).setSampleRate(48_000).build();
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).setFlags(0x0).build();
        // AudioTrack.isDirectPlaybackSupported is available only from API level 29.
        boolean directPlaybackSupported = AudioTrack.isDirectPlaybackSupported(format, audioAttributes);
        if (directPlaybackSupported) {
          encodingsBuilder.b(encoding);
        }
      }
      // PCM 16-bit is always supported.
      encodingsBuilder.b(AudioFormat.ENCODING_PCM_16BIT);
      // The result keeps probe order with PCM 16-bit last. It is not sorted until it is passed to
      // the constructor.
      return Ints.toArray(encodingsBuilder.e());
    }
  }
}
