package ad.tasks;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class JsonTask extends AsyncTask<Object, Void, String> {
    protected final JsonSource source;
    private TaskListener listener;

    public interface JsonSource {
        JSONObject getJson();
        void setJson(JSONObject json);
    }

    public interface TaskListener {
        void onTaskComplete(JsonTask task);
    }

    public JsonTask(JsonSource source) {
        this.source = source;
    }

    public void setListener(TaskListener l) {
        this.listener = l;
    }

    @Override
    protected void onPostExecute(String s) {
        TaskListener l = this.listener;
        if (l != null) {
            l.onTaskComplete(this);
        }
    }

    public void executeOn(ThreadPoolExecutor executor) {
        this.executeOnExecutor(executor);
    }
}
