/* Part of the web service stand-in (see BackendServer): the chat lists (subscribers, staff, recent chats). */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ChatListsHandlers {

    /** Rows per page of the subscriber list, as the app pages it. */
    static final int PAGE = 20;

    public static void register(BackendServer server) {
        // one page ("offset" is the page index) of the default channel's subscribers (table "subscribers"):
        // those of list_for (PATIENT or USER) and of doctor_id when given, whose mobile or username holds
        // the search text; total_subscriber counts all that match
        server.handle("get_default_channel_subscriber_list", (request, tables) -> {
            String listFor = text(request, "list_for");
            String doctorId = text(request, "doctor_id");
            String search = text(request, "search").toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : tables.table("subscribers")) {
                if ((listFor.isEmpty() || listFor.equalsIgnoreCase(text(row, "list_for")))
                        && (doctorId.isEmpty() || doctorId.equals(text(row, "doctor_id")))
                        && (text(row, "mobile").toLowerCase().contains(search) || text(row, "username").toLowerCase().contains(search))) {
                    rows.add(row);
                }
            }
            int offset = request.has("offset") ? request.get("offset").getAsInt() : 0;
            int from = Math.min(offset * PAGE, rows.size());
            JsonObject reply = Reply.ok("Subscriber list");
            reply.add("mobile_list", Tables.array(rows.subList(from, Math.min(from + PAGE, rows.size()))));
            reply.addProperty("total_subscriber", String.valueOf(rows.size()));
            return reply;
        });

        // the staff to chat with (table "staff")
        server.handle("get_staff_list", (request, tables) -> {
            JsonObject reply = Reply.ok("Staff list");
            reply.add("staff_list", Tables.array(tables.table("staff")));
            return reply;
        });

        // the people the user (mobile) has chatted with (table "chat_users", rows of user_mobile)
        server.handle("get_chat_user_list", (request, tables) -> {
            if (text(request, "mobile").isEmpty()) {
                return Reply.fail("Mobile number is required");
            }
            JsonObject reply = Reply.ok("Chat user list");
            reply.add("user_list", Tables.array(tables.where("chat_users", "user_mobile", text(request, "mobile"))));
            return reply;
        });
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }
}
