package com.selnero.doctor.sixhundredninehundredfifteen.network;

import org.json.JSONObject;

/**
 * The reply to a command: its name, the raw reply and, when a response class was given, the reply read into it.
 */
public class NetworkResponse {

    public String action;
    public String respStr;
    public Object data;

    private boolean success;
    private String message = "";

    public NetworkResponse(String action, String respStr) {
        this.action = action;
        this.respStr = respStr;
        try {
            JSONObject json = new JSONObject(respStr);
            // status 1, as number or text, counts as success; a missing status gives failure.
            success = json.optString("status").equals("1");
            message = json.optString("message");
        } catch (Exception e) {
            // A reply that is not a JSON object leaves success false and becomes the message; a
            // null reply gives an empty one.
            message = respStr == null ? "" : respStr;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
