// Stand-in for ExoPlayer's com.google.android.exoplayer2.decoder.DecoderReuseEvaluation (ExoPlayer is not served here): the type only.
package com.google.android.exoplayer2.decoder;

public final class DecoderReuseEvaluation {
}
