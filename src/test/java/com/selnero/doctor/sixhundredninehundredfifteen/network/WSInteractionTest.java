/*
 * Robolectric tests for WSInteraction, the path that takes a Cmd's JSON to the test backend and
 * the reply back to a WSEventListener. Each test registers a backend handler, or leaves the action
 * unhandled, and builds the request body through Cmd.addData and getJsonData. It sends the body
 * with getInstance(...).execute() and polls until the listener field has recorded a
 * NetworkResponse. The listener stores each response together with the thread it arrived on, so
 * tests can check that the callback runs on the main looper's thread.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.selnero.doctor.sixhundredninehundredfifteen.TestSupport;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.tabmodule.CMD_tab_get_general_info;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WSInteractionTest {

    private BackendServer backend;
    /**
     * Filled only by the listener below, which appends to this list and to threads together, so
     * index 0 of each refers to the same callback.
     */
    private final List<NetworkResponse> responses = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private final WSEventListener listener = new WSEventListener() {
        @Override
        public void onWSResultEvent(NetworkResponse response) {
            responses.add(response);
            threads.add(Thread.currentThread());
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The handler keeps the parsed request, so the test can check that an int and a JSONArray
     * added to the Cmd arrive with their types intact: offset as 3 and ids as a two-element array.
     * The raw respStr must also keep reply fields beyond the status and message, such as extra.
     */
    @Test
    public void commandReachesTheServiceAndTheReplyTheListenerOnTheMainThread() throws Exception {
        final List<JsonObject> received = new ArrayList<>();
        backend.handle("tab_get_general_info", (request, tables) -> {
            received.add(request);
            JsonObject reply = Reply.ok("found " + request.get("mobile").getAsString());
            reply.addProperty("extra", 7);
            return reply;
        });
        Cmd cmd = new CMD_tab_get_general_info();
        cmd.addData("mobile", "9000000002");
        cmd.addData("offset", 3);
        cmd.addData("ids", new JSONArray().put(1).put(2));
        // No response class is passed here, so only the action, status, message and raw string are
        // checked.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, listener).execute();
        TestSupport.waitFor(() -> !responses.isEmpty());

        NetworkResponse response = responses.get(0);
        assertEquals("tab_get_general_info", response.action);
        assertTrue(response.isSuccess());
        assertEquals("found 9000000002", response.getMessage());
        assertTrue(response.respStr.contains("\"extra\":7"));
        // The reply must be delivered on the main looper's thread, even though the request itself
        // runs off it.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertEquals(3, received.get(0).get("offset").getAsInt());
        assertEquals(2, received.get(0).getAsJsonArray("ids").size());
    }

    /**
     * No handler exists for this action. The backend's failure message must reach the listener
     * unchanged, with action still set to the name that was sent.
     */
    @Test
    public void unknownCommandReachesTheListenerAsFailureWithTheServersMessage() throws Exception {
        Cmd cmd = new CMD_tab_get_general_info();
        WSInteraction.getInstance("post", cmd.getJsonData(), "no_such_command", null, listener).execute();
        TestSupport.waitFor(() -> !responses.isEmpty());

        assertFalse(responses.get(0).isSuccess());
        assertEquals("Unknown command: no_such_command", responses.get(0).getMessage());
        assertEquals("no_such_command", responses.get(0).action);
    }

    /**
     * Its public fields match keys in the reply, so a reply carrying extra 5 fills extra with 5.
     */
    public static class Reply2 {
        public String status;
        public int extra;
    }

    /**
     * Passing Reply2.class makes the response's data field hold an instance read from the reply
     * body.
     */
    @Test
    public void replyIsReadIntoTheResponseClass() throws Exception {
        backend.handle("tab_get_general_info", (request, tables) -> {
            JsonObject reply = Reply.ok("ok");
            reply.addProperty("extra", 5);
            return reply;
        });
        WSInteraction.getInstance("post", new CMD_tab_get_general_info().getJsonData(), "tab_get_general_info", Reply2.class, listener).execute();
        TestSupport.waitFor(() -> !responses.isEmpty());
        assertEquals(5, ((Reply2) responses.get(0).data).extra);
    }
}
