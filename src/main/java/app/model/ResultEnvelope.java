/*
 * Models a catalog response held through ValueHolder. Catalog lists products plus two lists of
 * counters named recent and featured. Each Product links to a brand typed as
 * app.model2.AppConfig.Timing, to variant links from app.model2.Result and to a list of ratings.
 * Every nested class is an inner class, so creating one needs an enclosing ResultEnvelope
 * instance.
 */
package app.model;

import java.util.List;

import app.meta.NameAlias;
import app.model2.AppConfig;
import app.model2.Result;
import app.storage.ValueHolder;

public class ResultEnvelope extends ValueHolder<ResultEnvelope.Catalog> {

    public class Catalog {

        @NameAlias(value = "")
        public List<ResultEnvelope.Product> products;

        @NameAlias(value = "")
        public List<ResultEnvelope.Counter> recent;

        @NameAlias(value = "")
        public List<ResultEnvelope.Counter> featured;
    }

    public class Product {

        @NameAlias(value = "")
        public int id;

        @NameAlias(value = "")
        public String name;

        @NameAlias(value = "")
        public float price;

        /**
         * AppConfig here is the imported app.model2.AppConfig, not the app.model class with the
         * same simple name.
         */
        @NameAlias(value = "")
        public AppConfig.Timing brand;

        @NameAlias(value = "")
        public List<Result.Link> variants;

        @NameAlias(value = "")
        public List<Rating> tags;

        @NameAlias(value = "")
        public int stock;
    }

    public class Stamp {
        @NameAlias(value = "")
        public int minId;

        @NameAlias(value = "")
        public long createdAt;
    }

    public class Links {
        @NameAlias(value = "")
        public String url;

        @NameAlias(value = "")
        public String imageUrl;

        @NameAlias(value = "")
        public String thumbnailUrl;
    }

    public class Rating {

        @NameAlias(value = "")
        public String label;

        @NameAlias(value = "")
        public float score;
    }

    /**
     * A Counter pairs a count with one Badge, and both the recent and featured lists of Catalog
     * use this type.
     */
    public class Counter {

        @NameAlias(value = "")
        public long count;

        @NameAlias(value = "")
        public ResultEnvelope.Badge badge;
    }

    public class Badge {

        @NameAlias(value = "")
        public String text;
    }
}
