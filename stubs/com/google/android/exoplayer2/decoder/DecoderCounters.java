// Stand-in for ExoPlayer's com.google.android.exoplayer2.decoder.DecoderCounters (ExoPlayer is not served here): the type only.
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {
}
