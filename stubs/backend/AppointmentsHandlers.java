/*
 * Part of the web service stand-in (see BackendServer): appointments. Tables: "staff_days" (a staff
 * member's or doctor's seven days: staff_id, day 1 = Monday .. 7, status OPEN/CLOSED), "staff_breaks"
 * (staff_id, appointment_day_time_id = the day's id, time_from, time_to), "appointments" (one row per
 * appointment, dates "yyyy-MM-dd", times "hh:mm AM"), "slots" (doctor_id, address_id, slot),
 * "appointment_reminders", "services" and "addresses" (doctor_id) for booking, with the doctor's row of
 * "doctors" (HospitalHandlers' table, keyed by doctor_id; its booking fields doctor_name, year, month,
 * profile_photo).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AppointmentsHandlers {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    /** A day of the reschedule strip: day of month, weekday, month, year. */
    private static final DateTimeFormatter STRIP = DateTimeFormatter.ofPattern("dd'##'EEE'##'MMM'##'yyyy", Locale.ENGLISH);

    public static void register(BackendServer server) {
        // the seven days of a staff member, Monday first, each with its breaks
        server.handle("get_appointment_staff_breaks", (request, tables) -> {
            List<JsonObject> days = tables.where("staff_days", "staff_id", str(request, "staff_id"));
            if (days.size() != 7) {
                return Reply.fail("The timings of this staff are not set");
            }
            days.sort(Comparator.comparingInt(d -> d.get("day").getAsInt()));
            JsonArray list = new JsonArray();
            for (JsonObject day : days) {
                JsonArray inner = new JsonArray();
                List<JsonObject> breaks = tables.where("staff_breaks", "appointment_day_time_id", str(day, "id"));
                for (JsonObject b : breaks) {
                    JsonObject item = new JsonObject();
                    item.addProperty("time_from", str(b, "time_from"));
                    item.addProperty("time_to", str(b, "time_to"));
                    inner.add(item);
                }
                JsonObject item = new JsonObject();
                item.addProperty("appointment_day_time_id", str(day, "id"));
                item.addProperty("status", str(day, "status"));
                item.addProperty("total_break_count", breaks.size());
                item.add("inner_break", inner);
                list.add(item);
            }
            JsonObject reply = Reply.ok("Breaks found");
            reply.add("break_list", list);
            return reply;
        });

        // replaces all breaks of the staff member with the ones sent ([[{day id, from, to}, ...]])
        server.handle("appointment_edit_staff_breaks", (request, tables) -> {
            String staff = str(request, "staff_id");
            List<JsonObject> breaks = new ArrayList<>();
            for (JsonElement group : request.getAsJsonArray("data_array")) {
                for (JsonElement element : group.getAsJsonArray()) {
                    JsonObject b = element.getAsJsonObject();
                    JsonObject day = tables.find("staff_days", "id", str(b, "appointment_day_time_id"));
                    if (day == null || !str(day, "staff_id").equals(staff)) {
                        return Reply.fail("Unknown day for this staff");
                    }
                    if (!time(str(b, "time_from")).isBefore(time(str(b, "time_to")))) {
                        return Reply.fail("A break must end after it starts");
                    }
                    JsonObject row = b.deepCopy();
                    row.addProperty("staff_id", staff);
                    breaks.add(row);
                }
            }
            tables.table("staff_breaks").removeIf(r -> str(r, "staff_id").equals(staff));
            for (JsonObject row : breaks) {
                tables.insert("staff_breaks", row);
            }
            return Reply.ok("Breaks saved");
        });

        // a patient's appointments with a doctor (an empty id matches all); refunded ones are gone
        server.handle("get_customer_appointment_history", (request, tables) -> {
            String patient = str(request, "patient_id");
            String doctor = str(request, "doctor_id");
            JsonArray data = new JsonArray();
            for (JsonObject row : tables.table("appointments")) {
                if ((patient.isEmpty() || patient.equals(str(row, "patient_id")))
                        && (doctor.isEmpty() || doctor.equals(str(row, "doctor_id")))
                        && !str(row, "payment_status").equals("REFUNDED")) {
                    JsonObject item = row.deepCopy();
                    item.addProperty("appointment_id", row.get("id").getAsInt());
                    data.add(item);
                }
            }
            JsonObject reply = Reply.ok(data.size() + " appointments");
            reply.add("data", data);
            return reply;
        });

        server.handle("cancel_appointment", (request, tables) -> {
            JsonObject a = booked(tables, request);
            if (a == null) {
                return Reply.fail("Only a booked appointment can be cancelled");
            }
            a.addProperty("status", "CANCELED");
            a.addProperty("cancel_by", str(request, "cancel_by"));
            return Reply.ok("Appointment cancelled");
        });

        server.handle("close_appointment", (request, tables) -> {
            JsonObject a = booked(tables, request);
            if (a == null) {
                return Reply.fail("Only a booked appointment can be closed");
            }
            a.addProperty("status", "CLOSED");
            return Reply.ok("Appointment closed");
        });

        server.handle("refund_appointment", (request, tables) -> {
            JsonObject a = tables.find("appointments", "id", str(request, "appointment_id"));
            if (a == null || str(a, "payment_status").equalsIgnoreCase("PENDING") || str(a, "payment_status").equals("REFUNDED")) {
                return Reply.fail("There is no payment to refund");
            }
            a.addProperty("payment_status", "REFUNDED");
            return Reply.ok("Payment refunded");
        });

        server.handle("add_appointment_reminder", (request, tables) -> {
            if (tables.find("appointments", "id", str(request, "appointment_id")) == null) {
                return Reply.fail("Appointment not found");
            }
            if (str(request, "reminder_date").isEmpty() || str(request, "reminder_message").isEmpty()) {
                return Reply.fail("Reminder date and message are required");
            }
            JsonObject row = new JsonObject();
            row.addProperty("appointment_id", str(request, "appointment_id"));
            row.addProperty("reminder_date", str(request, "reminder_date"));
            row.addProperty("reminder_message", str(request, "reminder_message"));
            tables.insert("appointment_reminders", row);
            return Reply.ok("Reminder set");
        });

        // records a payment (cash, split into OPD, IPD, vaccination and other amounts)
        server.handle("update_appointment_payment_status", (request, tables) -> {
            JsonObject a = tables.find("appointments", "id", str(request, "appointment_id"));
            if (a == null) {
                return Reply.fail("Appointment not found");
            }
            a.addProperty("payment_status", str(request, "status"));
            a.addProperty("payment_via", str(request, "transaction_id"));
            a.addProperty("pay", "NO");
            for (String key : new String[]{"opd", "ipd", "vaccination", "other", "remember"}) {
                a.addProperty(key, str(request, key));
            }
            return Reply.ok("Payment recorded");
        });

        // the next seven days and the slots of the asked day (today when it is outside them):
        // BLOCKED in a break of the doctor's day, BOOKED when another booked appointment holds it
        server.handle("get_doctor_time_slot", (request, tables) -> {
            String doctor = str(request, "doctor_id");
            LocalDate today = LocalDate.now();
            LocalDate asked = date(str(request, "booking_date"));
            if (asked == null || asked.isBefore(today) || !asked.isBefore(today.plusDays(7))) {
                asked = today;
            }
            JsonArray days = new JsonArray();
            for (int i = 0; i < 7; i++) {
                LocalDate d = today.plusDays(i);
                JsonObject day = new JsonObject();
                day.addProperty("date", d.format(STRIP));
                day.addProperty("is_selected", d.equals(asked) ? "YES" : "NO");
                day.addProperty("is_date_blocked", closed(tables, doctor, d) ? "YES" : "NO");
                days.add(day);
            }
            JsonArray slots = new JsonArray();
            if (!closed(tables, doctor, asked)) {
                for (JsonObject s : tables.where("slots", "doctor_id", doctor)) {
                    if (!str(s, "address_id").equals(str(request, "address_id"))) {
                        continue;
                    }
                    String slot = str(s, "slot");
                    JsonObject item = new JsonObject();
                    item.addProperty("slot", slot);
                    item.addProperty("status", inBreak(tables, doctor, asked, slot) ? "BLOCKED"
                            : holder(tables, doctor, asked, slot, "") != null ? "BOOKED" : "AVAILABLE");
                    item.addProperty("show_appointment_time", "YES");
                    item.addProperty("queue_number", String.valueOf(slots.size() + 1));
                    slots.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("slot_list", slots);
            data.add("day_list", days);
            JsonObject reply = Reply.ok("Slots found");
            reply.add("data", data);
            return reply;
        });

        server.handle("reschedule_appointment", (request, tables) -> {
            JsonObject a = booked(tables, request);
            LocalDate day = date(str(request, "booking_date"));
            if (a == null || day == null) {
                return Reply.fail("Only a booked appointment can be rescheduled, to a valid date");
            }
            String slot = str(request, "slot_time");
            if (holder(tables, str(a, "doctor_id"), day, slot, str(a, "id")) != null) {
                return Reply.fail("This slot is already booked");
            }
            a.addProperty("appointment_datetime", day.toString());
            a.addProperty("appointment_time", slot);
            a.addProperty("queue_number", str(request, "queue_number"));
            a.addProperty("reschedule_by", str(request, "reschedule_by"));
            return Reply.ok("Appointment rescheduled");
        });

        // a doctor's services (with the doctor's details) and places, for the booking pagers; the
        // doctor is the one asked, or else the one of the appointment
        server.handle("get_appointment_doctor_detail", (request, tables) -> {
            String doctor = str(request, "doctor_id");
            JsonObject appointment = tables.find("appointments", "id", str(request, "appointment_id"));
            if (doctor.isEmpty() && appointment != null) {
                doctor = str(appointment, "doctor_id");
            }
            JsonObject profile = tables.find("doctors", "doctor_id", doctor);
            if (profile == null) {
                return Reply.fail("Doctor not found");
            }
            JsonArray services = new JsonArray();
            for (JsonObject s : tables.where("services", "doctor_id", doctor)) {
                JsonObject item = profile.deepCopy();
                for (String key : s.keySet()) {
                    item.add(key, s.get(key));
                }
                services.add(item);
            }
            JsonObject reply = Reply.ok("Doctor found");
            reply.add("service_list", services);
            reply.add("address_list", Tables.array(tables.where("addresses", "doctor_id", doctor)));
            return reply;
        });
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static LocalTime time(String s) {
        return LocalTime.parse(s, TIME);
    }

    /** A "yyyy-MM-dd" or "dd-MMM-yyyy" date, or null. */
    private static LocalDate date(String s) {
        try {
            return s.length() == 10 && s.charAt(4) == '-' ? LocalDate.parse(s) : LocalDate.parse(s, DAY);
        } catch (Exception e) {
            return null;
        }
    }

    /** The request's appointment when it is booked, else null. */
    private static JsonObject booked(Tables tables, JsonObject request) {
        JsonObject a = tables.find("appointments", "id", str(request, "appointment_id"));
        return a != null && str(a, "status").equals("BOOKED") ? a : null;
    }

    /** The doctor's (staff member's) row of that weekday, or null. */
    private static JsonObject day(Tables tables, String doctor, LocalDate date) {
        for (JsonObject d : tables.where("staff_days", "staff_id", doctor)) {
            if (d.get("day").getAsInt() == date.getDayOfWeek().getValue()) {
                return d;
            }
        }
        return null;
    }

    private static boolean closed(Tables tables, String doctor, LocalDate date) {
        JsonObject day = day(tables, doctor, date);
        return day != null && str(day, "status").equalsIgnoreCase("CLOSED");
    }

    private static boolean inBreak(Tables tables, String doctor, LocalDate date, String slot) {
        JsonObject day = day(tables, doctor, date);
        if (day != null) {
            LocalTime t = time(slot);
            for (JsonObject b : tables.where("staff_breaks", "appointment_day_time_id", str(day, "id"))) {
                if (!t.isBefore(time(str(b, "time_from"))) && t.isBefore(time(str(b, "time_to")))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The booked appointment other than the given id holding the doctor's slot that day, or null. */
    private static JsonObject holder(Tables tables, String doctor, LocalDate date, String slot, String except) {
        for (JsonObject a : tables.where("appointments", "doctor_id", doctor)) {
            if (str(a, "appointment_datetime").equals(date.toString()) && str(a, "appointment_time").equals(slot)
                    && str(a, "status").equals("BOOKED") && !str(a, "id").equals(except)) {
                return a;
            }
        }
        return null;
    }
}
