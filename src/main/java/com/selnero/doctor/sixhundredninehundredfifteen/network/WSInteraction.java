/*
 * Runs one web service call as a background task. doInBackground joins the base address and the
 * command name into a URL, writes the JSON body, reads the whole reply into a string and wraps it
 * in a NetworkResponse. onPostExecute then passes that response to the listener on the main
 * thread. An AsyncTask runs only once, so each call needs a new instance, which getInstance
 * builds.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a command to the app's web service and hands the reply to the listener on the main thread.
 */
public class WSInteraction extends AsyncTask<Void, Void, NetworkResponse> {

    /** The service's base URL; when null, the setting R.string.ws_base_url. */
    public static String baseUrl;

    private final String method;
    private final JSONObject json;
    private final String cmd;
    private final Class<?> responseClass;
    private final WSEventListener listener;

    private WSInteraction(String method, JSONObject json, String cmd, Class<?> responseClass, WSEventListener listener) {
        this.method = method;
        this.json = json;
        this.cmd = cmd;
        this.responseClass = responseClass;
        this.listener = listener;
    }

    public static WSInteraction getInstance(String method, JSONObject json, String cmd, Class<?> responseClass, WSEventListener listener) {
        return new WSInteraction(method, json, cmd, responseClass, listener);
    }

    @Override
    protected NetworkResponse doInBackground(Void... voids) {
        String base = baseUrl != null ? baseUrl : AppGlobals.Instance.getString(R.string.ws_base_url);
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + cmd).openConnection();
            // The method is upper-cased, so "post" becomes "POST".
            connection.setRequestMethod(method.toUpperCase());
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Every call writes a body, and a null json is sent as {}.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write((json == null ? "{}" : json.toString()).getBytes("UTF-8"));
            out.close();
            // Codes of 400 and above are read from the error stream, so the server's error text
            // still reaches the listener. The null check in the loop covers the case where there
            // is no stream, which leaves the body empty.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            body = reply.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, from connecting to reading, becomes a JSON reply with status "0" and
            // the quoted exception text, so the listener always gets a body.
            body = "{\"status\":\"0\",\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        // The command name becomes the response's action, and TabActivity uses it to tell replies
        // apart.
        NetworkResponse response = new NetworkResponse(cmd, body);
        if (responseClass != null) {
            try {
                // The body is parsed only when a class is given. A parse failure leaves data null
                // and does not fail the call.
                response.data = new Gson().fromJson(body, responseClass);
            } catch (Exception e) {
                response.data = null;
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(NetworkResponse response) {
        // With no listener, the result is dropped.
        if (listener != null) {
            listener.onWSResultEvent(response);
        }
    }
}
