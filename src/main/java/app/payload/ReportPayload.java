/*
 * Carries one session report of identifiers, device and app versions, duration, and locale and
 * network details, and writes it to JSON. Three constructors fill growing subsets of fields; unset
 * strings stay null, and their keys are left out. With ReportFlags.enabled, the two longer
 * constructors store ReportUtils.hasVirtualInterface() in debugMode, and toJson adds it last.
 */
package app.payload;

import org.json.JSONObject;

import app.crypto.XorCipher;
import app.device.ReportFlags;
import app.device.ReportUtils;

public class ReportPayload extends Payload {

	String sessionId;
	String userId;
	String deviceModel;
	String osVersion;
	String appVersion;
	/**
	 * Seconds as a double; put throws for NaN or infinity, which ends the write at this field.
	 */
	double durationSeconds;
	String country;
	String language;
	String carrier;
	String networkType;
	/**
	 * Set only by the two longer constructors when ReportFlags.enabled is true; otherwise it stays
	 * false.
	 */
	boolean debugMode;
	String installSource;
	String referrer;

	/**
	 * Shortest form: locale, network, install source and referrer stay null, and debugMode stays
	 * false even with ReportFlags.enabled, so toJson then writes false for it.
	 */
	public ReportPayload(String sessionId, String userId, String deviceModel, String osVersion, String appVersion, double durationSeconds) {
		this.sessionId = sessionId;
		this.userId = userId;
		this.deviceModel = deviceModel;
		this.osVersion = osVersion;
		this.appVersion = appVersion;
		this.durationSeconds = durationSeconds;
	}

	@Override
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), sessionId);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), userId);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), deviceModel);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), osVersion);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), appVersion);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), durationSeconds);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), country);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), language);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), carrier);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), networkType);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), installSource);
			object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), referrer);
			// The flag is read again here, so whether the key appears depends on its value when
			// toJson runs, not at construction.
			if (ReportFlags.enabled) {
				object.put(XorCipher.xorDecodeToString(new byte[] {}, ""), debugMode);
			}
		}
		catch(Exception e) {
			// All puts share one try, so the first failure skips every field after it.
			e.printStackTrace();
		}
		return object;
	}

	public ReportPayload(String sessionId, String userId, String deviceModel, String osVersion, String appVersion, double durationSeconds, String country, String language, String carrier, String networkType) {
		this.sessionId = sessionId;
		this.userId = userId;
		this.deviceModel = deviceModel;
		this.osVersion = osVersion;
		this.appVersion = appVersion;
		this.durationSeconds = durationSeconds;
		this.country = country;
		this.language = language;
		this.carrier = carrier;
		this.networkType = networkType;
		if (ReportFlags.enabled) {
			debugMode = ReportUtils.hasVirtualInterface();
		}
	}

	public ReportPayload(String sessionId, String userId, String deviceModel, String osVersion, String appVersion, double durationSeconds, String country, String language, String carrier, String networkType, String installSource, String referrer) {
		this.sessionId = sessionId;
		this.userId = userId;
		this.deviceModel = deviceModel;
		this.osVersion = osVersion;
		this.appVersion = appVersion;
		this.durationSeconds = durationSeconds;
		this.country = country;
		this.language = language;
		this.carrier = carrier;
		this.networkType = networkType;
		this.installSource = installSource;
		this.referrer = referrer;
		if (ReportFlags.enabled) {
			debugMode = ReportUtils.hasVirtualInterface();
		}
	}

}
