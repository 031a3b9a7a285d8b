// A stand-in of the app's backend (the service behind ApiClient's api.base), not the real server:
// a small JDK HTTP server with real logic over a store seeded from stubs/server/seed.json, serving
// every WebService endpoint under both /telemedicine/ and /twgApi2/public/ (form posts in, JSON out),
// the images the seed names (files beside it) and the prescription page (view_prescription).
// Tests call start(); by hand: java -cp <test classes>:<gson jar> stub.server.StandInServer [port]
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> tokens = new HashMap<>(); // bearer token -> user uuid
    private static final Map<String, String> otps = new HashMap<>();   // email -> OTP issued
    private static JsonObject db;                                      // the seed, then changed by requests
    private static HttpServer server;
    private static String base;

    /** Starts the server once (127.0.0.1, a free port), sets api.base and the image, media and prescription bases to it and returns it. */
    public static synchronized String start() {
        if (server == null) {
            server = serve(0);
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        for (String setting : new String[]{"api.base", "images.base", "media.base", "prescriptions.base"}) System.setProperty(setting, base);
        return base;
    }

    public static void main(String[] args) {
        HttpServer s = serve(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stand-in] serving on http://127.0.0.1:" + s.getAddress().getPort() + "/");
    }

    /** Puts the store back to the seed (dates resolved against today) and forgets sessions and OTPs. */
    public static synchronized void reset() {
        try {
            db = JsonParser.parseString(new String(Files.readAllBytes(seed()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed not readable: " + e);
        }
        for (JsonElement e : db.getAsJsonArray("appointments")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("date", LocalDate.now().plusDays(a.remove("day").getAsInt()).toString());
        }
        tokens.clear();
        otps.clear();
    }

    private static Path seed() {
        return Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")).toAbsolutePath();
    }

    /** The OTP last issued for the email (also printed to stdout), or null. */
    public static synchronized String otp(String email) {
        return otps.get(email);
    }

    private static HttpServer serve(int port) {
        reset();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", StandInServer::exchange);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), ep = null;
        for (String root : new String[]{"/telemedicine/", "/twgApi2/public/"}) {
            if (path.startsWith(root)) ep = path.substring(root.length());
        }
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (ex.getRequestURI().getRawQuery() != null) body += "&" + ex.getRequestURI().getRawQuery();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        int code = 200;
        Object answer;
        try {
            synchronized (StandInServer.class) {
                if (ep == null) throw new Fail(404, "Not found");
                answer = answer(ep, form, ex.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Fail f) {
            code = f.code;
            answer = m("message", f.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            answer = m("message", "Server error: " + e);
        }
        byte[] out;
        String type;
        if (answer instanceof byte[]) { // an image file
            out = (byte[]) answer;
            type = ep.endsWith(".png") ? "image/png" : "image/jpeg";
        } else if (answer instanceof String) { // an HTML page
            out = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object answer(String ep, Map<String, String> f, String auth) {
        String email = f.get("email");
        JsonObject user = find("users", "email", email);
        if (ep.matches("(disease|investigation|profile)/[^/]+")) { // images, kept beside the seed
            try {
                return Files.readAllBytes(seed().getParent().resolve(ep));
            } catch (IOException e) {
                throw new Fail(404, "Not found");
            }
        }
        switch (ep) {
            case "view_prescription":
                return prescriptionPage(find("appointments", "uuid", f.get("app_id")));
            case "api/login":
                if (user == null || !s(user, "password").equals(f.get("password")))
                    return m("success", false, "status", "false", "msg", "Wrong Credentials",
                            "message", "Invalid email or password", "data", new ArrayList<>());
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, s(user, "uuid"));
                JsonObject data = account(user);
                data.addProperty("token", token);
                return m("success", true, "status", "true", "msg", "Login successful", "message", "Login successful", "data", data);
            case "api/forgot_password":
                if (user == null) return m("status", "false", "msg", "No account found with this email");
                otps.put(email, String.valueOf(100000 + RANDOM.nextInt(900000)));
                System.out.println("[stand-in] OTP for " + email + ": " + otps.get(email));
                return m("status", "true", "msg", "An OTP has been sent to your email");
            case "api/forgot_password_execute":
                return otpMatches(f) ? m("status", "true", "msg", "OTP matched")
                        : m("status", "false", "msg", "Invalid OTP");
            case "api/reset_password_execute":
                if (!otpMatches(f) || f.getOrDefault("password", "").isEmpty())
                    return m("status", "false", "msg", "Invalid OTP", "data", new ArrayList<>());
                user.addProperty("password", f.get("password"));
                otps.remove(email);
                return m("status", "true", "msg", "Password has been reset successfully", "data", account(user));
            case "api/save_push_id":
            case "api/remove_push_id":
            case "api/get_video_token":
                user = find("users", "uuid", f.get("userid"));
                if (user == null) return m("status", ep.endsWith("token") ? "404" : "false", "msg", "User not found");
                if (ep.endsWith("token"))
                    return m("status", "200", "msg", "Token generated", "data", "vt-" + s(user, "uuid") + "-" + UUID.randomUUID());
                user.addProperty("push_id", ep.equals("api/save_push_id") ? f.get("push_id") : null);
                return m("status", "true", "msg", ep.equals("api/save_push_id") ? "Push id saved" : "Push id removed", "data", new ArrayList<>());
            case "api/my_prescription":
                return myPrescription(f.get("userid"), find("appointments", "uuid", f.get("app_id")));
            case "api/get_patient_list":
                return patientList(find("users", "uuid", f.get("userid")), f.get("date"));
            default:
                break;
        }
        // every other call carries the doctor's session in "Authorization: Bearer <token>"
        String holder = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        JsonObject doctor = find("users", "uuid", holder);
        if (doctor == null || !"2".equals(s(doctor, "type"))) throw new Fail(401, "Unauthenticated.");
        JsonObject a = find("appointments", "uuid", f.get("app_id"));
        if (a != null && !s(a, "appointed_to").equals(s(doctor, "id"))) a = null;
        JsonObject pr = stored(a);
        String search = f.getOrDefault("search", "").toLowerCase();
        switch (ep) {
            case "api/appointmentList":
                return appointmentList(doctor, f.get("patient_id"), f.get("date_range"));
            case "api/appointmentDetails":
                if (a == null) return m("success", false, "message", "Appointment not found");
                return m("success", true, "message", "Appointment details", "dataLength", "1", "data", appointment(a));
            case "api/diseaseImage":
            case "api/investigationImage":
                boolean disease = ep.equals("api/diseaseImage");
                if (a == null || !s(a, "patient_id").equals(f.get("userid")))
                    return m("success", false, "message", "Appointment not found", "data", new ArrayList<>());
                List<Object> images = new ArrayList<>();
                for (JsonElement e : db.getAsJsonObject("images").getAsJsonArray(disease ? "disease" : "investigation")) {
                    JsonObject i = e.getAsJsonObject();
                    if (s(i, "app").equals(s(a, "uuid")))
                        images.add(m("id", s(i, "id"), disease ? "disease_name" : "inv_name", s(i, "name"), "url", s(i, "url")));
                }
                return m("success", true, "message", images.isEmpty() ? "No image found" : "Images", "data", images);
            case "api/getPrescription":
                if (pr == null) return m("success", false, "message", "No prescription found", "data", new ArrayList<>());
                JsonObject details = prescription(a, pr);
                details.add("appointment", appointment(a));
                return m("success", true, "message", "Prescription", "data", List.of(details));
            case "api/createPrescription":
                return createPrescription(a, f);
            case "api/sentPrescription":
                if (pr == null) return m("success", false, "message", "No prescription to send", "data", new ArrayList<>());
                pr.addProperty("email_sent", 1);
                JsonObject patient = find("patients", "uuid", s(a, "patient_id"));
                return m("success", true, "message", "Prescription sent to " + s(patient, "email"), "dataLength", "0", "data", new ArrayList<>());
            case "api/ccList":
            case "api/onexaminationList":
            case "api/investigationList":
            case "api/diagnosisList":
                List<Object> found = new ArrayList<>();
                for (Object info : infoList(ep)) {
                    if (((String) ((Map<?, ?>) info).get("name")).toLowerCase().contains(search)) found.add(info);
                }
                return m("success", true, "message", found.size() + " found", "data", found);
            case "api/allCC":
            case "api/allOnexamination":
            case "api/allInvestigation":
            case "api/allDiagnosis":
                List<Object> all = infoList(ep);
                int per = Math.max(1, Integer.parseInt(f.getOrDefault("per_page", "15")));
                int page = Math.max(1, Integer.parseInt(f.getOrDefault("page", "1")));
                int from = Math.min(all.size(), (page - 1) * per), to = Math.min(all.size(), from + per);
                return m("success", true, "message", "List", "data", m("current_page", page, "data", all.subList(from, to),
                        "from", from + 1, "to", to, "per_page", String.valueOf(per), "total", all.size(),
                        "last_page", Math.max(1, (all.size() + per - 1) / per)));
            case "api/brandList":
            case "api/generic":
                List<Object> drugs = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("brands")) {
                    JsonObject b = e.getAsJsonObject();
                    String name = ep.equals("api/generic") ? s(find("generics", "id", s(b, "generic")), "name") : s(b, "name");
                    if (name != null && name.toLowerCase().contains(search)) drugs.add(searchData(b));
                }
                return m("success", true, "message", drugs.size() + " found", "data", drugs);
            case "api/brand":
                if (f.getOrDefault("brand_name", "").trim().isEmpty()) return m("success", false, "message", "Brand name is required", "data", new ArrayList<>());
                int id = 0;
                for (JsonElement e : db.getAsJsonArray("brands")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
                JsonObject brand = new JsonObject();
                brand.addProperty("id", id + 1);
                brand.addProperty("name", f.get("brand_name").trim());
                brand.addProperty("form", f.get("form"));
                brand.addProperty("strength", f.get("strength"));
                db.getAsJsonArray("brands").add(brand);
                return m("success", true, "message", "Brand created", "dataLength", 1, "data", List.of(searchData(brand)));
            default:
                throw new Fail(404, "Not found");
        }
    }

    private static boolean otpMatches(Map<String, String> f) {
        String issued = otps.get(f.get("email"));
        return issued != null && issued.equals(f.get("otp"));
    }

    private static Object appointmentList(JsonObject doctor, String patientId, String range) {
        String[] days = range == null ? null : range.split(" To ");
        try {
            if (days != null) for (String d : days) LocalDate.parse(d.trim());
        } catch (RuntimeException e) {
            return m("success", false, "message", "Invalid date range");
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("appointments")) {
            JsonObject a = e.getAsJsonObject(), p = find("patients", "uuid", s(a, "patient_id"));
            String date = s(a, "date");
            if (!s(a, "appointed_to").equals(s(doctor, "id")) || patientId != null && !patientId.equals(s(a, "patient_id"))
                    || days != null && (date.compareTo(days[0].trim()) < 0 || date.compareTo(days[days.length - 1].trim()) > 0)) continue;
            list.add(m("uuid", s(a, "uuid"), "app_date", date, "appointed_by_name", s(p, "name"), "appointed_to_name", s(doctor, "name"),
                    "complaints", s(a, "complaint"), "medicine_taken", s(a, "medicine"), "fee", a.get("fee"), "weight", a.get("weight"),
                    "name", s(p, "name"), "phone", s(p, "phone"), "slot_id", a.get("slot_id"), "status", a.get("status"),
                    "specialty", s(doctor.getAsJsonObject("specialty"), "name"), "time_slot", slot(a), "patient", patient(p)));
        }
        if (list.isEmpty()) return m("success", false, "message", "no data found.", "data", list);
        return m("success", true, "message", "Appointment list", "data", list);
    }

    private static Object createPrescription(JsonObject a, Map<String, String> f) {
        if (a == null) return m("success", false, "message", "Appointment not found", "data", new ArrayList<>());
        if (!s(a, "date").equals(LocalDate.now().toString()))
            return m("success", false, "message", "Prescription can only be written on the appointment day", "data", new ArrayList<>());
        JsonObject pr = new JsonObject();
        for (String k : new String[]{"cc_text", "onexam_text", "diagnosis_text", "investigation_text", "note"}) pr.addProperty(k, f.get(k));
        JsonArray drugs = new JsonArray();
        for (int i = 0; f.containsKey("drug_id[" + i + "]"); i++) {
            String b = f.get("drug_id[" + i + "]");
            if (find("brands", "id", b) == null) return m("success", false, "message", "Unknown drug " + b, "data", new ArrayList<>());
            JsonObject d = new JsonObject();
            d.addProperty("brand_id", Integer.parseInt(b));
            String generic = f.get("generic_id[" + b + "]");
            if (generic != null && !generic.isEmpty() && !generic.equals("null")) d.addProperty("generic_id", Integer.parseInt(generic));
            d.addProperty("strength", f.get("strength[" + b + "]"));
            d.addProperty("doze", f.get("doze[" + b + "]"));
            d.addProperty("condition", f.get("instruction[" + b + "]"));
            d.addProperty("duration", f.get("duration[" + b + "]"));
            drugs.add(d);
        }
        pr.add("drug", drugs);
        pr.addProperty("email_sent", 0);
        String next = f.get("next_visit");
        a.addProperty("next_visit", next == null || next.isEmpty() ? null : next);
        a.addProperty("status", 1);
        db.getAsJsonObject("prescriptions").add(s(a, "uuid"), pr);
        return m("success", true, "message", "Prescription saved", "data", List.of(prescription(a, pr)));
    }

    /** The appointment's stored prescription, or null. */
    private static JsonObject stored(JsonObject a) {
        return a == null ? null : db.getAsJsonObject("prescriptions").getAsJsonObject(s(a, "uuid"));
    }

    private static Object myPrescription(String userId, JsonObject a) {
        JsonObject pr = stored(a);
        JsonObject doctor = a == null ? null : find("users", "id", s(a, "appointed_to"));
        if (pr == null || !(s(a, "patient_id").equals(userId) || userId != null && userId.equals(s(doctor, "uuid"))))
            return m("status", "false", "msg", "No prescription found");
        JsonObject p = patient(find("patients", "uuid", s(a, "patient_id"))), rx = prescription(a, pr);
        return m("status", "true", "msg", "Prescription", "data", m(
                "appointment_data", List.of(m("address", s(p, "address"), "app_date", s(a, "date"), "appointed_to", s(a, "appointed_to"),
                        "next_visit", s(a, "next_visit"), "patients_age", s(p, "age"), "patients_age_str", s(p, "age") + " years",
                        "patients_dob", s(p, "dob"), "patients_id", s(p, "uuid"), "patients_name", s(p, "name"),
                        "patients_sex", s(p, "sex"), "weight", s(a, "weight"))),
                "doctor_info", doctor == null ? List.of() : List.of(m("bmdc", s(doctor, "bmdc"), "details", s(doctor, "details"),
                        "name", s(doctor, "name"), "specialty", s(doctor.getAsJsonObject("specialty"), "name"))),
                "prescription_data", List.of(rx), "prescription_drug_data", rx.get("drug")));
    }

    /** The stored prescription of an appointment as a plain HTML page. */
    private static String prescriptionPage(JsonObject a) {
        JsonObject pr = stored(a);
        if (pr == null) throw new Fail(404, "No prescription found");
        JsonObject rx = prescription(a, pr);
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Prescription</title></head><body>")
                .append("<h1>Prescription</h1><p>Patient: ").append(html(s(find("patients", "uuid", s(a, "patient_id")), "name")))
                .append("<br>Date: ").append(html(s(a, "date"))).append("</p>");
        String[] texts = {"Chief complaints", "cc_text", "On examination", "onexam_text", "Investigation", "investigation_text",
                "Diagnosis", "diagnosis_text", "Note", "note"};
        for (int i = 0; i < texts.length; i += 2)
            h.append("<h2>").append(texts[i]).append("</h2><p>").append(html(s(rx, texts[i + 1])).replace("\n", "<br>")).append("</p>");
        h.append("<h2>Drugs</h2><ol>");
        for (JsonElement e : rx.getAsJsonArray("drug")) {
            JsonObject d = e.getAsJsonObject();
            h.append("<li>").append(html(s(d, "form") + " " + s(d, "brand_name") + " " + s(d, "strength"))).append(": ")
                    .append(html(s(d, "doze"))).append(", ").append(html(s(d, "condition"))).append(", ").append(html(s(d, "duration"))).append("</li>");
        }
        return h.append("</ol><p>Next visit: ").append(s(a, "next_visit") == null ? "none" : html(s(a, "next_visit")))
                .append("</p></body></html>").toString();
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Object patientList(JsonObject doctor, String date) {
        if (doctor == null || !"2".equals(s(doctor, "type"))) return m("status", "false", "msg", "User not found");
        List<Object> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("appointments")) {
            JsonObject a = e.getAsJsonObject(), slot = slot(a);
            if (!s(a, "appointed_to").equals(s(doctor, "id")) || !s(a, "date").equals(date)) continue;
            list.add(m("app_id", s(a, "uuid"), "date", s(a, "date"), "fee", s(a, "fee"), "status", s(a, "status"),
                    "patient_data", List.of(patient(find("patients", "uuid", s(a, "patient_id")))),
                    "slot", s(slot, "slot"), "time", s(slot, "time"), "time_slot_id", s(slot, "id")));
        }
        return m("status", "true", "msg", list.size() + " appointments", "data", list);
    }

    /** An appointment as appointmentDetails and getPrescription answer it (with its patient and time slot). */
    private static JsonObject appointment(JsonObject a) {
        JsonObject c = a.deepCopy(), p = find("patients", "uuid", s(a, "patient_id"));
        c.add("appointed_by", p.get("id"));
        c.add("patient", patient(p));
        c.add("time_slot", slot(a));
        return c;
    }

    /** A stored prescription with its drugs filled in from the catalogue. */
    private static JsonObject prescription(JsonObject a, JsonObject pr) {
        JsonObject c = pr.deepCopy();
        c.addProperty("uuid", "rx-" + s(a, "uuid"));
        int n = 0;
        for (JsonElement e : c.getAsJsonArray("drug")) {
            JsonObject d = e.getAsJsonObject(), b = find("brands", "id", s(d, "brand_id"));
            if (!d.has("generic_id") && b.has("generic") && !b.get("generic").isJsonNull()) d.add("generic_id", b.get("generic"));
            d.addProperty("uuid", "rx-" + s(a, "uuid") + "-" + ++n);
            d.addProperty("brand_name", s(b, "name"));
            d.addProperty("form", s(b, "form"));
            d.addProperty("generic_name", s(find("generics", "id", s(d, "generic_id")), "name"));
        }
        return c;
    }

    private static JsonObject patient(JsonObject p) {
        JsonObject c = p.deepCopy();
        c.addProperty("age", String.valueOf(Period.between(LocalDate.parse(s(p, "dob")), LocalDate.now()).getYears()));
        return c;
    }

    private static JsonObject account(JsonObject user) {
        JsonObject c = user.deepCopy();
        c.remove("password");
        return c;
    }

    private static JsonObject slot(JsonObject a) {
        return find("time_slots", "id", s(a, "slot_id"));
    }

    private static Map<String, Object> searchData(JsonObject b) {
        JsonObject g = find("generics", "id", s(b, "generic")), c = find("companies", "id", s(b, "company"));
        return m("brand_id", b.get("id"), "brand_name", s(b, "name"), "form", s(b, "form"), "strength", s(b, "strength"),
                "generic_id", g == null ? null : g.get("id"), "generic_name", s(g, "name"),
                "company_id", c == null ? null : c.get("id"), "company_name", s(c, "name"));
    }

    private static List<Object> infoList(String ep) {
        String key = ep.contains("nexam") ? "onexam" : ep.contains("nvestigation") ? "investigation"
                : ep.contains("iagnosis") ? "diagnosis" : "cc";
        List<Object> list = new ArrayList<>();
        JsonArray names = db.getAsJsonObject("lists").getAsJsonArray(key);
        for (int i = 0; i < names.size(); i++) list.add(m("id", i + 1, "name", names.get(i).getAsString()));
        return list;
    }

    private static JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (value.equals(s(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, Object> m(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }
}
