// Stand-in for Cloud Firestore's CollectionReference: get() reads the collection from the
// "firestore.data" JSON file (whole numbers as Long); no file or a bad one fails the Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionReference {
    private final String name;

    CollectionReference(String name) {
        this.name = name;
    }

    public Task<QuerySnapshot> get() {
        // The real get() queries Firestore's server or cache, but this stub reads a local JSON
        // file instead.
        String path = System.getProperty("firestore.data");
        if (path == null) {
            return new Task<>(null, new IllegalStateException("firestore.data is not set"));
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            JsonElement docs = new JsonParser().parse(reader).getAsJsonObject().get(name);
            List<QueryDocumentSnapshot> list = new ArrayList<>();
            if (docs != null) {
                for (JsonElement doc : docs.getAsJsonArray()) {
                    JsonObject o = doc.getAsJsonObject();
                    @SuppressWarnings("unchecked")
                    Map<String, Object> data = (Map<String, Object>) toValue(o.get("data"));
                    list.add(new QueryDocumentSnapshot(o.get("id").getAsString(), data));
                }
            }
            return new Task<>(new QuerySnapshot(list), null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    private static Object toValue(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) e) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            BigDecimal number = p.getAsBigDecimal();
            try {
                // Every whole number becomes a Long here, so 3.0 gives 3L where Firestore returns
                // a Double for a stored double, while 2.5 stays a Double.
                return number.longValueExact();
            } catch (ArithmeticException notWhole) {
                return number.doubleValue();
            }
        }
        return p.getAsString();
    }
}
