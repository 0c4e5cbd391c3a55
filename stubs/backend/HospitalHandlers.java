/*
 * Part of the web service stand-in (see BackendServer): the hospital's staff (table "doctors", which also holds
 * the doctors' profiles), the doctor circle (apps in "circle_apps", each user's favourites in "circle") and the
 * collaborators of a user's app ("collaborators").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class HospitalHandlers {

    private static String text(JsonObject request, String field) {
        return request.has(field) ? request.get(field).getAsString() : "";
    }

    private static JsonObject list(List<JsonObject> rows) {
        JsonObject reply = Reply.ok(rows.size() + " found");
        reply.add("data", Tables.array(rows));
        return reply;
    }

    public static void register(BackendServer server) {
        // the hospital's doctors and staff, each with its time slots
        server.handle("hospital_get_doctor_list", (request, tables) ->
                list(tables.where("doctors", "hospital_mobile", text(request, "mobile"))));

        server.handle("hospital_get_doctor_detail", (request, tables) -> {
            JsonObject row = tables.find("doctors", "doctor_id", text(request, "doctor_id"));
            if (row == null) {
                return Reply.fail("Staff member not found");
            }
            JsonObject reply = Reply.ok("Staff member found");
            reply.add("detail", row.deepCopy());
            return reply;
        });

        // a staff member's change or removal
        server.handle("add_hospital_manage_department", (request, tables) -> {
            JsonObject row = tables.find("doctors", "doctor_id", text(request, "doctor_id"));
            if (row == null) {
                return Reply.fail("Staff member not found");
            }
            switch (text(request, "action")) {
                case "DELETE":
                    tables.table("doctors").remove(row);
                    return Reply.ok("Staff member deleted");
                case "UPDATE":
                    for (String field : new String[]{"name", "mobile", "category", "education", "staff_type"}) {
                        row.addProperty(field, text(request, field));
                    }
                    row.addProperty("show_mobile", text(request, "show_mobile").equals("1") ? "YES" : "NO");
                    row.addProperty("show_chat", text(request, "show_chat").equals("1") ? "YES" : "NO");
                    return Reply.ok("Staff member updated");
                default:
                    return Reply.fail("Unknown action");
            }
        });

        server.handle("get_doctor_profile", (request, tables) -> {
            JsonObject row = tables.find("doctors", "doctor_id", text(request, "doctor_id"));
            if (row == null) {
                return Reply.fail("Doctor not found");
            }
            JsonObject profile = new JsonObject();
            for (String field : new String[]{"name", "education", "mobile", "experience", "description", "address", "show_mobile"}) {
                profile.addProperty(field, text(row, field));
            }
            profile.addProperty("profile_photo", text(row, "image"));
            profile.addProperty("category_name", text(row, "category"));
            JsonObject data = new JsonObject();
            data.add("profile", profile);
            JsonObject reply = Reply.ok("Profile found");
            reply.add("data", data);
            return reply;
        });

        // the circle's apps, each marked when it is in the user's favourite circle
        server.handle("get_doctor_circle", (request, tables) -> {
            JsonArray data = new JsonArray();
            for (JsonObject app : tables.table("circle_apps")) {
                JsonObject row = app.deepCopy();
                row.addProperty("is_in_circle", in_circle(tables, text(request, "username"), text(app, "thin_app_id")) != null ? "YES" : "NO");
                data.add(row);
            }
            JsonObject reply = Reply.ok(data.size() + " found");
            reply.add("data", data);
            return reply;
        });

        // one request adds the app to the user's circle or, when it is there, removes it
        server.handle("add_app_to_circle", (request, tables) -> {
            JsonObject member = in_circle(tables, text(request, "username"), text(request, "add_with_id"));
            if (member != null) {
                tables.table("circle").remove(member);
                return Reply.ok("Removed from your circle");
            }
            tables.insert("circle", request.deepCopy());
            return Reply.ok("Added to your circle");
        });

        server.handle("get_collaborator_list", (request, tables) ->
                list(tables.where("collaborators", "owner_mobile", text(request, "mobile"))));

        server.handle("change_collaborator_role", (request, tables) -> {
            JsonObject row = tables.find("collaborators", "col_id", text(request, "col_id"));
            if (row == null) {
                return Reply.fail("Collaborator not found");
            }
            row.addProperty("col_role", text(request, "role"));
            return Reply.ok("Role changed to " + text(request, "role"));
        });

        server.handle("cancel_collaborator_request", (request, tables) -> {
            JsonObject row = tables.find("collaborators", "col_id", text(request, "col_id"));
            if (row == null) {
                return Reply.fail("Collaborator not found");
            }
            tables.table("collaborators").remove(row);
            return Reply.ok("Collaborator removed");
        });
    }

    private static JsonObject in_circle(Tables tables, String username, String app_id) {
        for (JsonObject member : tables.where("circle", "username", username)) {
            if (text(member, "add_with_id").equals(app_id)) {
                return member;
            }
        }
        return null;
    }
}
