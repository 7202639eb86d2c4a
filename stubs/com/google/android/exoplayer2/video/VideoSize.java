// Stand-in for ExoPlayer's com.google.android.exoplayer2.video.VideoSize (ExoPlayer is not served here): the type only.
package com.google.android.exoplayer2.video;

public final class VideoSize {
}
