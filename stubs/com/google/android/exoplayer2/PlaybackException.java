// Stand-in for ExoPlayer's com.google.android.exoplayer2.PlaybackException (ExoPlayer is not served here): the type only.
package com.google.android.exoplayer2;

public class PlaybackException extends Exception {
}
