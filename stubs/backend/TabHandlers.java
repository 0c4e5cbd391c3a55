/* Part of the web service stand-in (see BackendServer): the tab module's patient profile and offline prescription upload. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class TabHandlers {

    public static void register(BackendServer server) {
        // the patient with that mobile, with the vitals
        server.handle("tab_get_general_info", (request, tables) -> {
            JsonObject patient = tables.find("tab_patients", "patient_mobile", text(request, "patient_mobile"));
            return patient == null ? Reply.fail("Patient not found") : profile(patient, tables, "Patient found");
        });
        // stores the edited fields of the patient
        server.handle("tab_update_general_info", (request, tables) -> {
            JsonObject patient = tables.find("tab_patients", "id", text(request, "patient_id"));
            if (patient == null) {
                return Reply.fail("Patient not found");
            }
            for (String field : new String[]{"medical_history", "address", "patient_mobile", "parent_mobile", "dob"}) {
                if (request.has(field)) {
                    patient.add(field, request.get(field));
                }
            }
            return profile(patient, tables, "General info updated");
        });
        // stores each uploaded prescription file with its folder, prescription and template ids
        server.handle("tab_save_offline_prescription", (request, tables) -> {
            JsonArray prescriptions = request.has("prescriptions") ? request.getAsJsonArray("prescriptions") : new JsonArray();
            if (prescriptions.size() == 0) {
                return Reply.fail("Select the prescriptions to upload");
            }
            for (JsonElement prescription : prescriptions) {
                JsonObject row = prescription.getAsJsonObject().deepCopy();
                row.addProperty("doctor_mobile", text(request, "doctor_mobile"));
                tables.insert("tab_prescriptions", row);
            }
            JsonObject reply = Reply.ok(prescriptions.size() + " prescriptions uploaded");
            reply.addProperty("uploaded", prescriptions.size());
            return reply;
        });
    }

    private static String text(JsonObject request, String field) {
        return request.has(field) ? request.get(field).getAsString() : "";
    }

    /** The patient's fields ("id" as "patient_id") and its vitals. */
    private static JsonObject profile(JsonObject patient, Tables tables, String message) {
        JsonObject reply = Reply.ok(message);
        for (Map.Entry<String, JsonElement> field : patient.entrySet()) {
            reply.add(field.getKey().equals("id") ? "patient_id" : field.getKey(), field.getValue());
        }
        reply.add("vitals", Tables.array(tables.where("tab_vitals", "patient_id", patient.get("id").getAsString())));
        return reply;
    }
}
