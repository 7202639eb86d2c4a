// Stand-in for ExoPlayer's com.google.android.exoplayer2.analytics.AnalyticsListener (ExoPlayer is not served here): the type only.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {

    final class EventTime {
    }

    final class Events {
    }
}
