/*
 * Stand-in for the service's API, storage and file servers, which cannot be had here: a small
 * working replacement with only the endpoints the app calls, listening on localhost at the ports
 * util.Environment gives PROD (18080) and DEV (18081). JDK only:
 *
 *     java stubs/ServiceStub.java [DATA_DIR]     (DATA_DIR defaults to stubs/data)
 *
 * Lecture archives are served from DATA_DIR/<lectureUrl>, uploaded videos land in DATA_DIR/upload.
 * Keys, versions and upload counts are kept in memory while it runs.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ServiceStub {
    private static final String SERVICE = "/servlet/controller.coursemanage.CourseDManageServlet";
    private static final String UPLOAD = "/servlet/controller.storage.PrestudyVideoUploadServlet";
    private static final String SET_MIDDLE_MESSAGE =
            Base64.getEncoder().encodeToString("SetMiddleMessageValue".getBytes(StandardCharsets.UTF_8));

    private final Path data;
    private final AtomicLong nextPrestudyKey = new AtomicLong(1);
    private final Map<String, Integer> uploadsOfUnit = new HashMap<>();
    private final Map<String, Integer> uploadsOfKey = new HashMap<>();
    private final Map<String, String> noAskDates = new HashMap<>();

    ServiceStub(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/data").toAbsolutePath();
        Files.createDirectories(data.resolve("upload"));
        ServiceStub stub = new ServiceStub(data);
        for (int port : new int[] {18080, 18081}) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", stub::handle);
            server.start();
            System.out.println("ServiceStub listening on http://localhost:" + port + "/ (data " + data + ")");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (path.equals(UPLOAD) && "StorageVideoUpload".equals(query.get("p_process"))) {
                reply(exchange, 200, upload(contentType, body));
            } else if (path.equals(SERVICE)) {
                reply(exchange, 200, service(query.get("reqCmd"), parseForm(new String(body, StandardCharsets.UTF_8))));
            } else if (exchange.getRequestMethod().equals("POST")) {
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                if (SET_MIDDLE_MESSAGE.equals(form.get("reqCmd"))) reply(exchange, 200, saveNoAskDate(form));
                else reply(exchange, 404, fail("unknown request"));
            } else {
                lecture(exchange, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, fail(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private synchronized String service(String reqCmd, Map<String, String> form) {
        if ("StorageGetNewPrestudyKey".equals(reqCmd) || "GetPreStudyVersion".equals(reqCmd)) {
            String missing = missing(form, "school_key", "user_key", "sunit_key", "record_type");
            if (missing != null) return fail(missing + " is required");
            int version = uploadsOfUnit.getOrDefault(form.get("user_key") + "/" + form.get("sunit_key"), 0) + 1;
            if ("GetPreStudyVersion".equals(reqCmd)) return ok(Map.of("prestudy_version", version));
            return ok(Map.of("prestudy_key", nextPrestudyKey.getAndIncrement(), "prestudy_version", version));
        }
        if ("StorageSavePrestudyUploadInfo".equals(reqCmd)) {
            String missing = missing(form, "prestudy_key", "school_key", "user_key", "record_type", "upload_filename");
            if (missing != null) return fail(missing + " is required");
            String unit = form.getOrDefault("sunit_key", "0");
            uploadsOfUnit.merge(form.get("user_key") + "/" + unit, 1, Integer::sum);
            int count = uploadsOfKey.merge(form.get("prestudy_key"), 1, Integer::sum);
            return ok(Map.of("prestudy_key", Long.parseLong(form.get("prestudy_key")), "study_count", count));
        }
        return fail("unknown reqCmd " + reqCmd);
    }

    /** Stores the multipart "file" under the name given in "upload_filename". */
    private String upload(String contentType, byte[] body) throws IOException {
        if (contentType == null || !contentType.contains("boundary=")) return fail("multipart body is required");
        Map<String, byte[]> parts = parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9));
        byte[] file = parts.get("file");
        byte[] name = parts.get("upload_filename");
        if (file == null) return fail("file is required");
        if (name == null) return fail("upload_filename is required");
        Path target = data.resolve("upload").resolve(Path.of(new String(name, StandardCharsets.UTF_8).trim()).getFileName());
        Files.write(target, file);
        System.out.println("  stored " + target + " (" + file.length + " bytes)");
        return ok(Map.of("upload_filename", target.getFileName().toString()));
    }

    private synchronized String saveNoAskDate(Map<String, String> form) {
        String missing = missing(form, "school_key", "user_key");
        if (missing != null) return fail(missing + " is required");
        String date = LocalDate.now().toString();
        noAskDates.put(decode64(form.get("school_key")) + "/" + decode64(form.get("user_key")), date);
        return ok(Map.of("lecture_status_date", date));
    }

    /** Serves the lecture archive of that path from the data folder. */
    private void lecture(HttpExchange exchange, String path) throws IOException {
        Path file = data.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(data) || !Files.isRegularFile(file)) {
            reply(exchange, 404, fail("no lecture at " + path));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String missing(Map<String, String> form, String... names) {
        for (String name : names) if (form.getOrDefault(name, "").isEmpty()) return name;
        return null;
    }

    private static String decode64(String text) {
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Splits a multipart/form-data body into its parts, by the name in each part's header. */
    private static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> starts = new java.util.ArrayList<>();
        for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) starts.add(i);
        for (int k = 0; k + 1 < starts.size(); k++) {
            int from = starts.get(k) + delimiter.length + 2;
            int to = starts.get(k + 1) - 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            if (headerEnd < 0 || headerEnd > to) continue;
            String header = new String(body, from, headerEnd - from, StandardCharsets.UTF_8);
            int at = header.indexOf("name=\"");
            if (at < 0) continue;
            String name = header.substring(at + 6, header.indexOf('"', at + 6));
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headerEnd + 4, Math.max(0, to - headerEnd - 4));
            parts.put(name, content.toByteArray());
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String ok(Map<String, ?> fields) {
        StringBuilder json = new StringBuilder("{\"result\":\"OK\"");
        fields.forEach((key, value) -> json.append(",\"").append(key).append("\":")
                .append(value instanceof Number ? value.toString() : "\"" + escape(value.toString()) + "\""));
        return json.append('}').toString();
    }

    private static String fail(String message) {
        return "{\"result\":\"FAIL\",\"fail_message\":\"" + escape(message) + "\"}";
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
