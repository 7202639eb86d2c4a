// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.MediaLoadData (ExoPlayer is not served here): the type only.
package com.google.android.exoplayer2.source;

public final class MediaLoadData {
}
