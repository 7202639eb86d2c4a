/*
 * Measures app sessions from activity lifecycle callbacks and a broadcast receiver, and forwards
 * session starts, heartbeats, pauses, ends and per-activity durations to a single SessionListener.
 * start wires everything up once per process. After that, a main-thread tick reports the time
 * since the last heartbeat every intervalSeconds and reposts itself while running is true. The
 * count of started activities drives session start and end: dropping to zero ends the session, and
 * a later resume restarts it. A restart keeps the session id unless more than 30 seconds passed
 * since the last pause, or the heartbeat went silent past the timeout. All timestamps come from
 * currentTime, a wall clock anchored to a monotonic base.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.device.AppContext;
import app.device.ReportUtils;
import app.device.TrackerFacade;
import net.TrackerLogger;

import static app.crypto.XorCipher.xorDecodeToString;

/**
 * Tracks the app's sessions, heartbeats and activity times and reports them to a {@link SessionListener}.
 */
public class SessionTracker {

	/**
	 * Static, so it blocks a second start for the whole process, even from another SessionTracker
	 * instance.
	 */
	private static boolean initialized = false;

	private final String tag = xorDecodeToString(new byte[]{}, "");
	private boolean debuggable = false;
	private Activity foregroundActivity;
	private SessionListener listener;
	private StateReceiver receiver;
	private boolean running = true;
	/**
	 * Starts true so the first session created by start gets a new id; onActivityResumed decides
	 * it again before each resume.
	 */
	private boolean freshSession = true;
	private boolean enabled = false;
	private boolean locked = false;
	private long sessionStart = 0;
	private long elapsedBase = SystemClock.elapsedRealtime();
	private long wallBase = System.currentTimeMillis();
	private List<Activity> activityStack = null;
	private int startedCount = 0;
	private String sessionId = xorDecodeToString(new byte[]{}, "");
	private long sessionOrigin = 0;
	private final Random random = new Random();
	/**
	 * Time of the last heartbeat; each heartbeat reports the gap since this, and checkTimeout
	 * measures idleness from it.
	 */
	private long lastTick = 0;
	private long intervalSeconds = 30;
	/**
	 * Resume time keyed by activity class name; a name resumed twice before pausing keeps only the
	 * later time.
	 */
	private final Map<String, Long> activityStartTimes = new LinkedHashMap<String, Long>();

	private final Runnable tickTask = new Runnable() {
		@Override
		public void run() {
			// Returning without reposting is what stops the heartbeat loop once the session has
			// ended; reportElapsed reposts in every other case.
			if (!running) return;
			reportElapsed();
		}
	};

	public void start(Context ctx, SessionListener listener) {
		// A second call in the same process only logs and returns, so the first listener and
		// receiver stay in place.
		if (initialized) {
			Log.e(tag, xorDecodeToString(new byte[]{}, ""));
			return;
		}

		resetTimeBase();

		receiver = new StateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(xorDecodeToString(new byte[]{}, ""));
		filter.addAction(xorDecodeToString(new byte[]{}, ""));
		filter.addAction(xorDecodeToString(new byte[]{}, ""));
		ctx.getApplicationContext().registerReceiver(receiver, filter);

		// initialize state and listener
		Application app = (Application) ctx.getApplicationContext();
		debuggable = isDebuggable(ctx);

		if (activityStack != null) activityStack.clear();
		activityStack = new LinkedList<Activity>();

		// The listener is set before resumeSession so that its onSessionStarted call reaches it.
		this.listener = listener;
		resumeSession();

		registerLifecycle(app);
		AppContext.getMainHandler().postDelayed(tickTask, intervalSeconds * 1000L);

		initialized = true;
	}

	private void resetTimeBase() {
		// update monotonic time base
		elapsedBase = SystemClock.elapsedRealtime();
		wallBase = System.currentTimeMillis();
	}

	private void scheduleTick() {
		// Removing first leaves a single pending tick when a session restarts or a heartbeat fires
		// early; failures of either call are ignored.
		try { AppContext.getMainHandler().removeCallbacks(tickTask); } catch (Exception e) {}
		try { AppContext.getMainHandler().postDelayed(tickTask, intervalSeconds * 1000L); } catch (Exception e) {}
	}

	/**
	 * Example: with wallBase 1,000,000 and elapsedBase 500, an elapsedRealtime of 2,500 gives
	 * 1,002,000; later changes to the device clock do not move this value.
	 */
	private long currentTime() {
		// wall-clock time derived from the monotonic base
		return wallBase + (SystemClock.elapsedRealtime() - elapsedBase);
	}

	// session management
	private void startSession() {
		sessionStart = currentTime();
		random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());

		// Only a fresh session gets a new id and origin; otherwise the earlier id and origin carry
		// on, while sessionStart and lastTick restart.
		if (freshSession) {
			// String concatenation, not addition: a sessionStart of 5000 and a random 42 give the
			// id "500042".
			sessionId = "" + sessionStart + random.nextInt(1000);
			sessionOrigin = sessionStart;
		}

		lastTick = sessionStart;
		running = true;
		scheduleTick();
	}

	private void cleanup() {
	}

	private void reportElapsed() {
		xorDecodeToString(new byte[]{}, "");
		try {
			long now = currentTime();
			if (listener != null) {
				// Gap since the previous heartbeat, e.g. ticks at 10,000 and 40,000 give an
				// interval of 30,000 ms; lastTick only advances when a listener is present.
				long delta = now - lastTick;
				listener.onHeartbeat(sessionId, sessionOrigin, lastTick, delta);
				lastTick = now;
				String msg = xorDecodeToString(new byte[]{}, "") + delta;
			}
		} catch (Exception ex) {
			Log.e(tag, xorDecodeToString(new byte[]{}, ""));
			ex.printStackTrace();
		}
		// Rescheduling sits outside the try, so a listener that throws does not stop the
		// heartbeat.
		scheduleTick();
	}

	private void checkTimeout() {
		long idle = currentTime() - lastTick;
		// With intervalSeconds at 30 the limit is 40,000 ms, one full interval plus 10 seconds of
		// slack for a late tick.
		long timeout = (intervalSeconds + 10) * 1000L;
		if (idle > timeout) {
			freshSession = true;
			// This resets sessionStart and lastTick and makes a new id, but does not call
			// onSessionStarted.
			startSession();
		}
	}

	private void onAppBackground(String reason) {
		// Both the last-stop path and the broadcast receiver can land here; the running check ends
		// a session only once.
		if (!running) return;
		long now = currentTime();
		if (listener != null) {
			// The total is measured from the most recent startSession, so a restart by
			// checkTimeout shortens it.
			long total = now - sessionStart;
			String tmpl = xorDecodeToString(new byte[]{}, "");
			String logMsg = tmpl + reason + xorDecodeToString(new byte[]{}, "") + total;
			logMessage(logMsg);
			listener.onSessionEnded(sessionId, sessionOrigin, total);
		}
		running = false;
	}

	private void resumeSession() {
		String logMsg = xorDecodeToString(new byte[]{}, "") + sessionStart;
		logMessage(logMsg);
		if (listener != null) {
			listener.onSessionStarted();
		}
		startSession();
	}

	// returns the most recently added activity, if any
	private Activity topActivity() {
		if (activityStack != null && activityStack.size() > 0) {
			return activityStack.get(activityStack.size() - 1);
		}
		return null;
	}

	// lifecycle callbacks
	private void registerLifecycle(Application app) {
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				String cls = activity.getComponentName().getClassName();
				String tmpl = xorDecodeToString(new byte[]{}, "");
				logMessage(tmpl + cls);
				startedCount++;
			}

			@Override
			public void onActivityStopped(Activity activity) {
				String cls = activity.getComponentName().getClassName();
				String tmpl = xorDecodeToString(new byte[]{}, "");
				logMessage(tmpl + cls);
				startedCount--;
				// Zero started activities means none are visible, which ends the session.
				if (startedCount == 0) {
					onAppBackground(xorDecodeToString(new byte[]{}, ""));
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				try {
					if (listener != null) {
						listener.onActivityPaused(activity);
					}
					xorDecodeToString(new byte[]{}, "");
					xorDecodeToString(new byte[]{}, "");
					// The pause time is stored so that onActivityResumed can measure the gap
					// before the next resume.
					ReportUtils.saveLong(AppContext.getAppContext(), xorDecodeToString(new byte[]{}, ""), System.currentTimeMillis());
				} catch (Exception ex) {}
				String cls = activity.getComponentName().getClassName();
				String tmpl = xorDecodeToString(new byte[]{}, "");
				logMessage(tmpl + cls);
				// Closing the activity's timer also emits a heartbeat through reportElapsed.
				endActivityTimer(cls);
				if (listener != null) {
					listener.onSessionPaused();
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				String cls = activity.getComponentName().getClassName();
				String tmpl = xorDecodeToString(new byte[]{}, "");
				logMessage(tmpl + cls);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				String cls = activity.getComponentName().getClassName();
				String tmpl = xorDecodeToString(new byte[]{}, "");
				logMessage(tmpl + cls);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				try {
					if (listener != null) {
						listener.onActivityResumed(activity);
					}
					xorDecodeToString(new byte[]{}, "");
					xorDecodeToString(new byte[]{}, "");
					long lastActiveAt = ReportUtils.getLongPref(AppContext.getAppContext(), xorDecodeToString(new byte[]{}, ""), 0L);
					// Gap since the last stored pause; with no stored value the default of 0 makes
					// this the full current time, which counts as a long gap.
					long elapsed = System.currentTimeMillis() - lastActiveAt;
					xorDecodeToString(new byte[]{}, "");
					String elapsedMsg = xorDecodeToString(new byte[]{}, "") + elapsed;
					freshSession = false;
					// An absence of more than 30 seconds marks the next session as fresh, so
					// resumeSession below creates a new id; shorter gaps keep the current one.
					if (elapsed > 30000L) {
						TrackerFacade.trackMapEvent(xorDecodeToString(new byte[]{}, ""), null, true, false);
						ReportUtils.saveLong(AppContext.getAppContext(), xorDecodeToString(new byte[]{}, ""), System.currentTimeMillis());
						try {
							TrackerLogger.logInfo(AppContext.getAppContext(), xorDecodeToString(new byte[]{}, ""));
							xorDecodeToString(new byte[]{}, "");
							xorDecodeToString(new byte[]{}, "");
						} catch (Exception tex) {
							tex.printStackTrace();
						}
						freshSession = true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				String cls = activity.getComponentName().getClassName();
				String tmpl = xorDecodeToString(new byte[]{}, "");
				logMessage(tmpl + cls);
				// The start is keyed by class name and read back by endActivityTimer when this
				// activity pauses.
				activityStartTimes.put(cls, currentTime());
				// After a background end, the next resume restarts the session, using the
				// freshSession value just decided above.
				if (!running) {
					resumeSession();
				}
				checkTimeout();
				// Keeps the counter from staying negative, which can happen when stops arrive for
				// activities whose starts were not counted, such as ones started before the
				// callbacks were registered.
				if (startedCount < 0) {
					startedCount = 0;
				}
			}
		});
	}

	// helper: debug flag
	private boolean isDebuggable(Context ctx) {
		return (ctx.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	// helper: logging guard
	private void logMessage(String msg) {
		if (!debuggable) return;
	}

	private void attachToApplication(Application application) {
	}

	private void endActivityTimer(String cls) {
		try {
			if (!TextUtils.isEmpty(cls)) {
				// Removing the entry reports each resume at most once; when no start was stored,
				// unboxing the null throws, and the catch skips the report.
				long start = activityStartTimes.remove(cls);
				long end = currentTime();
				long duration = end - start;
				if (listener != null) {
					reportActivityDuration(sessionId, sessionOrigin, cls, start, duration);
				}
			}
		} catch (Exception ignored) {}
		reportElapsed();
	}

	private void reportActivityDuration(String id, long origin, String cls, long start, long duration) {
		// Durations that arrive after the session has ended are dropped.
		if (!running) return;
		listener.onActivityClosed(id, origin, cls, start, duration);
	}

	private boolean removeFromStack(Activity activity) {
		if (activityStack != null && activityStack.size() > 0) {
			return activityStack.remove(activity);
		}
		return false;
	}

	private class StateReceiver extends BroadcastReceiver {
		private String lastAction = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			lastAction = intent.getAction();
			// The first action only decodes strings and changes no state.
			if (xorDecodeToString(new byte[]{}, "").equals(lastAction)) {
				xorDecodeToString(new byte[]{}, "");
				xorDecodeToString(new byte[]{}, "");
			} else if (xorDecodeToString(new byte[]{}, "").equals(lastAction)) {
				xorDecodeToString(new byte[]{}, "");
				xorDecodeToString(new byte[]{}, "");
				// A final heartbeat goes out before the session ends, while running is still true.
				if (running) reportElapsed();
				onAppBackground(xorDecodeToString(new byte[]{}, ""));
			} else {
				xorDecodeToString(new byte[]{}, "").equals(lastAction);
			}
		}
	}
}
