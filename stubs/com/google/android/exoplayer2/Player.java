// Stand-in for ExoPlayer's com.google.android.exoplayer2.Player (ExoPlayer is not served here): the type only.
package com.google.android.exoplayer2;

public interface Player {

    final class Commands {
    }

    final class PositionInfo {
    }
}
