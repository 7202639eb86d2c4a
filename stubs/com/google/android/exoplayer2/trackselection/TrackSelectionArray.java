// Stand-in for ExoPlayer's com.google.android.exoplayer2.trackselection.TrackSelectionArray (ExoPlayer is not served here): the type only.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
