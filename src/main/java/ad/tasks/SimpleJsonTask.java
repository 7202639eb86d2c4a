package ad.tasks;

public class SimpleJsonTask extends JsonTask {
    public SimpleJsonTask(JsonSource source) {
        super(source);
    }

    @Override
    protected String doInBackground(Object... params) {
        source.setJson(null);
        return null;
    }
}
