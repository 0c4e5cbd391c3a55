/* Part of the web service stand-in (see BackendServer): the in-memory tables, loaded from JSON seed files. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tables {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    /** Loads a seed file ({"table": [rows]}) or every .json file of a folder. */
    public static Tables load(File seed) throws Exception {
        Tables t = new Tables();
        File[] files = seed.isDirectory() ? seed.listFiles((dir, name) -> name.endsWith(".json")) : new File[]{seed};
        Arrays.sort(files);
        for (File file : files) {
            try (Reader reader = new FileReader(file)) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    for (JsonElement row : entry.getValue().getAsJsonArray()) {
                        t.table(entry.getKey()).add(row.getAsJsonObject());
                    }
                }
            }
        }
        return t;
    }

    /** The table's rows; an unknown table is created empty. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds the row with the next free "id" and returns that id. */
    public int insert(String name, JsonObject row) {
        int id = 0;
        for (JsonObject r : table(name)) {
            id = Math.max(id, r.has("id") ? r.get("id").getAsInt() : 0);
        }
        row.addProperty("id", id + 1);
        table(name).add(row);
        return id + 1;
    }

    /** The first row whose field holds the value (compared as text), or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonObject row : table(name)) {
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose field holds the value (compared as text). */
    public List<JsonObject> where(String name, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(name)) {
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Copies of the rows, as a reply's list. */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row.deepCopy());
        }
        return array;
    }
}
