// Stand-in for ExoPlayer's com.google.android.exoplayer2.audio.AudioAttributes (ExoPlayer is not served here): the type only.
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {
}
