/*
 * Collects a command's fields in one JSONObject that addData fills and getJsonData returns;
 * subclasses give only the name.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fields of a command; subclasses give its name.
 */
public abstract class AbstractCmd implements Cmd {

    private final JSONObject data = new JSONObject();

    @Override
    public void addData(String key, Object value) {
        try {
            // A rejected value is printed, and that field is left out.
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getJsonData() {
        return data;
    }
}
