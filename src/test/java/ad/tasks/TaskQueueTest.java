/*
 * Checks that TaskQueue runs JsonTask instances one at a time in queue order, and that change
 * tasks publish only when the JSON differs from the stored value. A fake source records every
 * stored value. Of two registered sessions only s1 is in the id set. The test pumps the main
 * looper until three values are stored.
 */
package ad.tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iab.omid.library.pubnativenet.adsession.a_2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import sessions.SessionRegistry;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    @Test
    public void runsTasksInOrderAndPublishesOnlyChangedState() throws Exception {
        final List<String> stored = Collections.synchronizedList(new ArrayList<String>());
        // A one-element array, so the anonymous source can replace the current value.
        final JSONObject[] current = {null};
        JsonTask.JsonSource source = new JsonTask.JsonSource() {
            @Override
            public JSONObject getJson() {
                return current[0];
            }

            @Override
            public void setJson(JSONObject json) {
                current[0] = json;
                stored.add(String.valueOf(json));
            }
        };
        // Only s1 is in ids, so s2 must receive nothing.
        a_2 open = new a_2("s1");
        a_2 other = new a_2("s2");
        SessionRegistry.getInstance().getSessions().add(open);
        SessionRegistry.getInstance().getSessions().add(other);
        HashSet<String> ids = new HashSet<>(Collections.singleton("s1"));

        TaskQueue queue = new TaskQueue();
        // The second task's JSON equals the first with its keys reordered, so it neither stores
        // nor publishes. The start task publishes with prefix a but does not store, and the final
        // task stores null.
        List<JsonTask> tasks = Arrays.<JsonTask>asList(
                new ChangedEventTask(source, ids, new JSONObject("{\"v\":1,\"w\":[1]}"), 10L),
                new ChangedEventTask(source, ids, new JSONObject("{\"w\":[1],\"v\":1}"), 20L),
                new StartEventTask(source, ids, new JSONObject("{\"v\":2}"), 30L),
                new ChangedEventTask(source, ids, new JSONObject("{\"v\":3}"), 40L),
                new SimpleJsonTask(source));
        for (JsonTask task : tasks) {
            queue.enqueue(task);
        }
        // the tasks run one after another on the queue's thread; their results come back on the main thread
        for (int i = 0; i < 500 && stored.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A last idle delivers anything posted after the third store.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("{\"v\":1,\"w\":[1]}", "{\"v\":3}", "null"), stored);
        assertEquals(Arrays.asList("b {\"v\":1,\"w\":[1]}", "a {\"v\":2}", "b {\"v\":3}"),
                open.getAdSessionStatePublisher().published);
        assertEquals(0, other.getAdSessionStatePublisher().published.size());
        // The registry is a process-wide singleton, so clearing it keeps these sessions from later
        // tests.
        SessionRegistry.getInstance().getSessions().clear();
    }
}
