/* Part of the web service stand-in (see BackendServer): the shares of the user's documents (table "shares"). */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DocumentHandlers {

    public static void register(BackendServer server) {
        // the user's shares of one type (MY_FOLDER, FOLDER, FILE), only those with share_with_mobile when given
        server.handle("get_share_list", (request, tables) -> {
            String mobile = text(request, "mobile");
            if (mobile.isEmpty()) {
                return Reply.fail("Mobile number is required");
            }
            String with = text(request, "share_with_mobile");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : tables.where("shares", "mobile", mobile)) {
                if (text(row, "share_type").equals(text(request, "share_type"))
                        && (with.isEmpty() || text(row, "share_with_mobile").equals(with))) {
                    rows.add(row);
                }
            }
            JsonObject reply = Reply.ok(rows.size() + " shares");
            reply.add("share_list", Tables.array(rows));
            return reply;
        });
        // removes the share; later lists no longer hold it
        server.handle("delete_share", (request, tables) -> {
            JsonObject share = tables.find("shares", "id", text(request, "drive_share_id"));
            if (share == null) {
                return Reply.fail("Share not found");
            }
            tables.table("shares").remove(share);
            return Reply.ok("Unshared");
        });
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }
}
