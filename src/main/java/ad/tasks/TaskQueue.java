package ad.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements JsonTask.TaskListener {
    private final ArrayDeque<JsonTask> pending = new ArrayDeque<>();
    private JsonTask current = null;
    private final BlockingQueue<Runnable> workQueue;
    private final ThreadPoolExecutor executor;

    public TaskQueue() {
        this.workQueue = new LinkedBlockingQueue<>();
        this.executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue);
    }

    private void runNext() {
        JsonTask next = this.pending.poll();
        this.current = next;
        if (next != null) {
            next.executeOn(executor);
        }
    }

    @Override
    public void onTaskComplete(JsonTask task) {
        this.current = null;
        this.runNext();
    }

    public void enqueue(JsonTask task) {
        task.setListener(this);
        this.pending.add(task);
        if (this.current == null) {
            this.runNext();
        }
    }
}
