// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.LoadEventInfo (ExoPlayer is not served here): the type only.
package com.google.android.exoplayer2.source;

public final class LoadEventInfo {
}
