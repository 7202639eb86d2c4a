package app.analytics3;

import android.text.format.DateUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.AppHelper;

import java.util.HashSet;
import java.util.Set;

import ads.max.AppUtils;

import app.crypto.XorCipher;

public class AnalyticsTracker {

	// Singleton instance
	private static final AnalyticsTracker instance = new AnalyticsTracker();
	private final String tag = XorCipher.xorDecodeToString(new byte[] {}, "");

	private FirebaseAnalytics firebaseAnalytics = null;

	private Set<Integer> milestones;

	// Track sessions by day, so the count resets every 24 hours instead of a normal calendar day.
	private static String dayKey = XorCipher.xorDecodeToString(new byte[] {}, "");
	private static String firstRunKey = XorCipher.xorDecodeToString(new byte[] {}, "");
	private static String sessionCountKey = XorCipher.xorDecodeToString(new byte[] {}, "");
	private static String retentionKey = XorCipher.xorDecodeToString(new byte[] {}, "");
	private static String retentionLoggedKey = XorCipher.xorDecodeToString(new byte[] {}, "");

	private AnalyticsTracker() {}

	private long daysSinceFirstRun() {
		long firstTime = AppHelper.getLongPref(AppUtils.getApplication(), firstRunKey, 0);
		if (firstTime == 0) return 0;
		return (System.currentTimeMillis() - firstTime) / DateUtils.DAY_IN_MILLIS;
	}

	// Get the singleton instance
	public static AnalyticsTracker getInstance() {
		return instance;
	}

	// Logic to determine if now we are at least 24 hours after the day start time
	private boolean advanceDayIfNeeded() {
		// Get the day start time
		long storedDayStart = AppHelper.getLongPref(AppUtils.getApplication(), dayKey, 0);
		long now = System.currentTimeMillis();

		// Check if we are at least 24 hours after the day start time
		int hoursOfDay = (int) ((storedDayStart/1000/60/60));
		int hoursSinceStart = hoursOfDay + (int) ((now - storedDayStart)/1000/60/60);

		if (hoursSinceStart - hoursOfDay >= 24) {

			// Advance the day start by whole days so skipped days keep the original alignment.
			long advancedStart = (hoursSinceStart - hoursOfDay) / 24 * 24 * 60 * 60 * 1000L + storedDayStart;

			// Without a recorded day start, the current time becomes the day start
			long startDay = (storedDayStart != 0) ? advancedStart : now;

			AppHelper.putLongPref(AppUtils.getApplication(), dayKey, startDay);
			return true;
		}

		return false;
	}

	// Tracking variables that need to be initialized for preferences or rules
	private void initState() {
		if (AppHelper.getLongPref(AppUtils.getApplication(), firstRunKey, 0) == 0) {
			AppHelper.putLongPref(AppUtils.getApplication(), firstRunKey, System.currentTimeMillis());
		}

		if (milestones == null){
			milestones = new HashSet<>();
			milestones.add(3);
			milestones.add(5);
			milestones.add(8);
			milestones.add(12);
		}

		initAnalytics();
	}
	public void trackSession() {
		try {
			// Result is not used
			XorCipher.xorDecodeToString(new byte[] {}, "");
			initState();

			// Advance day if needed
			if (advanceDayIfNeeded()) {
				// Reset session count on day advance
				AppHelper.putIntPref(AppUtils.getApplication(), sessionCountKey, 0);
			}

			// Increment session count
			int count = AppHelper.getIntPref(AppUtils.getApplication(), sessionCountKey, 0) + 1;
			AppHelper.putIntPref(AppUtils.getApplication(), sessionCountKey, count);

			if (count == 5) {
				com.appsflyer.b.a(XorCipher.xorDecodeToString(new byte[] {}, ""));
			}

			if (count == 8) {
				com.appsflyer.b.a(XorCipher.xorDecodeToString(new byte[] {}, ""));
			}

			logMilestone(count);

			logRetention(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void initAnalytics() {
		if (firebaseAnalytics == null){
			firebaseAnalytics = FirebaseAnalytics.getInstance(AppUtils.getApplication());
		}
	}


	// Checks retention events without counting a new session
	public void onStop() {
		logRetention(false);
	}

	private void logMilestone(int count) {
		if (firebaseAnalytics == null) return;
		if (milestones == null || !milestones.contains(count)) return;

		// Ensure this is a new install (installs on all days != 0 should never log these)
		var day = daysSinceFirstRun();
		if (day != 0) return;

		if (count == 3) {
			firebaseAnalytics.logEvent(XorCipher.xorDecodeToString(new byte[] {}, ""), null);
		}
		else if (count == 5) {
			firebaseAnalytics.logEvent(XorCipher.xorDecodeToString(new byte[] {}, ""), null);
		}
		else if (count == 8) {
			firebaseAnalytics.logEvent(XorCipher.xorDecodeToString(new byte[] {}, ""), null);
		}
		else if (count == 12) {
			firebaseAnalytics.logEvent(XorCipher.xorDecodeToString(new byte[] {}, ""), null);
		}
	}

	private void logRetention(boolean isOnStart) {
		long daysSinceFirstRun = daysSinceFirstRun();

		// Dont care to log installs > 1
		if (daysSinceFirstRun > 1) { return; }

		// Ensure that the analytics are not null
		if (firebaseAnalytics == null) return;

		// Increment the session count
		int sessionCount = AppHelper.getIntPref(AppUtils.getApplication(), retentionKey, 0);
		if (daysSinceFirstRun == 0 && isOnStart) {
			sessionCount++;
			AppHelper.putIntPref(AppUtils.getApplication(), retentionKey, sessionCount);
			return;
		}

		// Checks if it's been enough sessions or time to log any retention milestone events
		if (sessionCount < 3) return;
		if (daysSinceFirstRun == 1 && !AppHelper.getBooleanPref(AppUtils.getApplication(), retentionLoggedKey, false)) {
			// Log the amount of session count for second day
			int[] retentionMilestones = {3, 5, 8, 12, 15, 20, 25};

			for (int i = 0; i < retentionMilestones.length; i++) {
				if (sessionCount >= retentionMilestones[i]) {
					var key = "";
					switch (i) {
						case 0: key = XorCipher.xorDecodeToString(new byte[] {}, ""); break;
						case 1: key = XorCipher.xorDecodeToString(new byte[] {}, ""); break;
						case 2: key = XorCipher.xorDecodeToString(new byte[] {}, ""); break;
						case 3: key = XorCipher.xorDecodeToString(new byte[] {}, ""); break;
						case 4: key = XorCipher.xorDecodeToString(new byte[] {}, ""); break;
						case 5: key = XorCipher.xorDecodeToString(new byte[] {}, ""); break;
						case 6: key = XorCipher.xorDecodeToString(new byte[] {}, ""); break;
					}
					firebaseAnalytics.logEvent(key, null);
				}
			}

			AppHelper.putBooleanPref(AppUtils.getApplication(), retentionLoggedKey, true);
		}
	}
}
