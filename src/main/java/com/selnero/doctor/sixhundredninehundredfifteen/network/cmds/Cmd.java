package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

import org.json.JSONObject;

/**
 * A command of the app's web service: its name and the fields sent with it.
 */
public interface Cmd {

    void addData(String key, Object value);

    JSONObject getJsonData();

    /**
     * It is appended to the base URL, so it must match the service exactly.
     */
    String getCmd();
}
