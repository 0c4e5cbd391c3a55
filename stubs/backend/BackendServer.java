/*
 * Stand-in for the app's web service, which can't be had here: a small working server on the JDK's
 * com.sun.net.httpserver. Each command is a POST to /ws/<command> with the command's fields as a JSON
 * object; its handler does the work on in-memory tables loaded from the JSON seed files, and the reply is
 * a JSON object with "status" ("1" success, "0" failure), "message" and the command's own fields.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    public final Tables tables;
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer server;

    public BackendServer(Tables tables) {
        this.tables = tables;
        InviteHandlers.register(this);
        ChatListsHandlers.register(this);
        DocumentHandlers.register(this);
        AppointmentsHandlers.register(this);
        HospitalHandlers.register(this);
        TabHandlers.register(this);
    }

    public void handle(String cmd, Handler handler) {
        handlers.put(cmd, handler);
    }

    /** Answers one command, as the server does for a request. */
    public synchronized JsonObject answer(String cmd, JsonObject request) {
        Handler handler = handlers.get(cmd);
        if (handler == null) {
            return Reply.fail("Unknown command: " + cmd);
        }
        try {
            return handler.handle(request, tables);
        } catch (Exception e) {
            return Reply.fail(String.valueOf(e.getMessage()));
        }
    }

    /** Starts on the loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ws/", this::exchange);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void exchange(HttpExchange exchange) {
        try {
            String cmd = exchange.getRequestURI().getPath().substring("/ws/".length());
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            String text = body.toString("UTF-8").trim();
            JsonObject request = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            byte[] reply = answer(cmd, request).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        } catch (Exception e) {
            exchange.close();
        }
    }

    /** java backend.BackendServer [port] [seed file or folder] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8615;
        File seed = new File(args.length > 1 ? args[1] : "stubs/backend/seed");
        BackendServer backend = new BackendServer(Tables.load(seed));
        System.out.println("backend on 127.0.0.1:" + backend.start(port));
    }
}
