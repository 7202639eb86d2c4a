/*
 * Callback contract through which a tracker delivers session start, pause and end, periodic
 * heartbeats, and the resume, pause and close of each activity, with times in milliseconds.
 */
package app.session;

import android.app.Activity;

public interface SessionListener {
	void onSessionStarted();
	void onActivityResumed(Activity activity);
	void onSessionPaused();
	void onActivityPaused(Activity activity);
	void onSessionEnded(String sid, long origin, long totalDuration);
	void onHeartbeat(String sid, long origin, long lastTickTime, long interval);
	void onActivityClosed(String sid, long origin, String actName, long start, long duration);
}
