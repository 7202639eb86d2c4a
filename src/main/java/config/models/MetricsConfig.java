package config.models;

import core.BaseModel;
import app.crypto.XorCipher;
import app.meta.NameAlias;

public class MetricsConfig extends BaseModel<MetricsConfig.Metrics> {
    public static class Metrics {
        @NameAlias("")
        public int count;
        @NameAlias("")
        public int limit;
        @NameAlias("")
        public String label;
        @NameAlias("")
        public String unit;
        @NameAlias("")
        public int size;

        public Metrics() {
            limit = 0;
        }
    }

    public MetricsConfig() {
        name = XorCipher.xorDecodeToString(new byte[]{}, "");
        data = new Metrics();
    }
}
