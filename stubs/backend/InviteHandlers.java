/* Part of the web service stand-in (see BackendServer): the chat invite by SMS link. */
package backend;

import com.google.gson.JsonObject;

public class InviteHandlers {

    public static void register(BackendServer server) {
        // stores the invite that the service would send as an SMS
        server.handle("send_chat_link_sms", (request, tables) -> {
            if (!request.has("to_mobile") || request.get("to_mobile").getAsString().isEmpty()) {
                return Reply.fail("Mobile number is required");
            }
            JsonObject invite = request.deepCopy();
            tables.insert("invites", invite);
            return Reply.ok("Chat link sent");
        });
    }
}
