/*
 * One lazily built Gson handles every conversion. A field takes its NameAlias value as its JSON
 * name, or keeps its own Java name when the alias is missing or empty, and the alias's alternate
 * names are also accepted when reading. getInstance uses double-checked locking on a volatile
 * field, so the Gson is built once.
 */
package com.appsflyer;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.meta.NameAlias;

/** The app's JSON mapper (Gson): a field's JSON name is its {@link NameAlias} where one is given. */
public class JsonMapper {
    /**
     * volatile lets other threads see the fully built instance once the inner check has set it.
     */
    private static volatile JsonMapper instance;
    private final Gson gson;

    private JsonMapper() {
        gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
            @Override
            public String translateName(Field f) {
                NameAlias alias = f.getAnnotation(NameAlias.class);
                if (alias != null && !alias.value().isEmpty()) {
                    return alias.value();
                }
                // IDENTITY keeps the field name exactly as written, so a field without an alias
                // maps to its Java name.
                return FieldNamingPolicy.IDENTITY.translateName(f);
            }

            @Override
            public List<String> alternateNames(Field f) {
                NameAlias alias = f.getAnnotation(NameAlias.class);
                // Alternates only widen what reading accepts; written JSON uses the translated
                // name.
                return alias == null ? Collections.<String>emptyList() : Arrays.asList(alias.alternate());
            }
        }).create();
    }

    public static JsonMapper getInstance() {
        if (instance == null) {
            synchronized (JsonMapper.class) {
                if (instance == null) {
                    instance = new JsonMapper();
                }
            }
        }
        return instance;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
