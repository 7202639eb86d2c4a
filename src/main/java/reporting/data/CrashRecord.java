/*
 * Captures a throwable's printed stack trace and the current time when it is created. save then
 * writes these, with the type, as one JSON object under crash_records in java.io.tmpdir. The file
 * is named type_timestamp.json, so two records of the same type in the same millisecond overwrite
 * each other.
 */
package reporting.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * One caught crash, kept as a JSON file in the app's temporary folder.
 */
public final class CrashRecord {

    private final RecordType type;
    private final String stackTrace;
    private final long timestamp;

    private CrashRecord(RecordType type, String stackTrace, long timestamp) {
        this.type = type;
        this.stackTrace = stackTrace;
        this.timestamp = timestamp;
    }

    public static CrashRecord of(Throwable t, RecordType type) {
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        return new CrashRecord(type, trace.toString(), System.currentTimeMillis());
    }

    public void save() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "crash_records");
        // Gives up without a log when the folder is missing and cannot be made.
        if (!dir.isDirectory() && !dir.mkdirs()) return;
        File file = new File(dir, type.name() + "_" + timestamp + ".json");
        try (Writer writer = new FileWriter(file)) {
            JSONObject json = new JSONObject();
            json.put("type", type.name());
            json.put("timestamp", timestamp);
            json.put("stack_trace", stackTrace);
            writer.write(json.toString());
        } catch (IOException | JSONException e) {
            // Write and JSON failures are only logged; save never throws them to its caller.
            Log.w("CrashRecord", "could not save " + file, e);
        }
    }
}
