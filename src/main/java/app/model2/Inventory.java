/*
 * Models a Category holding a name, an int position and a list of Product entries. Each Product
 * has a numeric code, text attributes, a float price and weight, and an int stock count. Both
 * classes are static, so they build without an Inventory instance, and Variant.Detail inherits
 * every Product field.
 */
package app.model2;

import app.meta.NameAlias;
import base.BaseModel;

import java.util.List;

public class Inventory extends BaseModel<Inventory.Category> {

    public static class Category {

        @NameAlias("")
        public String name;

        @NameAlias("")
        public int position;

        @NameAlias("")
        public List<Product> products;

    }

    public static class Product {

        @NameAlias("")
        public int code;

        @NameAlias("")
        public String label;

        @NameAlias("")
        public String sku;

        @NameAlias("")
        public String brand;

        @NameAlias("")
        public String size;

        @NameAlias("")
        public String color;

        @NameAlias("")
        public float price;

        @NameAlias("")
        public int stock;

        @NameAlias("")
        public float weight;

        @NameAlias("")
        public String description;

    }

}
