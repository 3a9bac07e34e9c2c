// Stand-in for the care server and the image server: answers the app's /api/care/NAME.do calls from in-memory data and serves placeholder PNGs under images/app/<dir>/.
package com.melvetec.care.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Loads its text data from care-server.properties on the classpath, then listens on a free
 * loopback port, whose base address url() gives. Every request goes through the synchronized
 * handle. For a known image path, handle serves a generated PNG. For any other request, it parses
 * the query and form parameters, records them in lastParams and passes the NAME to api, whose map
 * reply is written as JSON. Accounts, measurements, LED cares, logins and inquiries live only in
 * the public collections, so tests can seed and inspect them. The one counter sn numbers accounts,
 * measurements and inquiries alike.
 */
public class CareServer {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm");

    public final Properties data = new Properties();
    public final List<Map<String, Object>> notices = new ArrayList<>(), faqs = new ArrayList<>();
    /** Accounts by email: account_sn, email, password (plain), sex, birth_year, created_datetime, updated_datetime, agreement. */
    public final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    /** Stored results, as returned; meas_date is "yyyy.MM.dd HH:mm". */
    public final List<Map<String, Object>> measurements = new ArrayList<>();
    public final List<Map<String, Object>> ledCares = new ArrayList<>(), logins = new ArrayList<>(), inquiries = new ArrayList<>();
    /** Served image paths, "<dir>/<name>". */
    public final Set<String> images = new HashSet<>();
    /** The parameters of the last call of each NAME. */
    public final Map<String, Map<String, String>> lastParams = new HashMap<>();
    /** Where findPassword would send its mail last. */
    public String lastMailTo;
    /** A call NAME that this server fails, answering with an error page, as a broken server does. */
    public String failing;

    private final Map<String, KeyPair> keys = new HashMap<>();
    private final Random random = new Random();
    private int sn;
    private HttpServer server;

    public static CareServer start() throws IOException {
        CareServer care = new CareServer();
        try (Reader in = new InputStreamReader(CareServer.class.getResourceAsStream("/care-server.properties"), UTF_8)) {
            care.data.load(in);
        }
        care.list("notice", care.notices);
        care.list("faq", care.faqs);
        for (String dir : care.data.getProperty("images.dirs").split(",")) {
            for (String name : care.data.getProperty("images.lang").split(",")) care.images.add(dir + "/" + name);
        }
        for (String name : care.data.getProperty("images.common").split(",")) care.images.add("common/" + name);
        care.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        care.server.createContext("/", care::handle);
        care.server.start();
        return care;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void list(String prefix, List<Map<String, Object>> into) {
        for (int i = 1; data.containsKey(prefix + "." + i + ".title"); i++) {
            into.add(map("title", data.getProperty(prefix + "." + i + ".title"), "contents", data.getProperty(prefix + "." + i + ".contents")));
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        // The app's URLs start "//", which URI would read as an authority, so the path is cut from the raw text.
        String path = ex.getRequestURI().toString().replaceFirst("\\?.*", "");
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            int i = path.indexOf("/images/app/");
            if (i >= 0) {
                type = "image/png";
                if (images.contains(path.substring(i + 12))) body = png(path.substring(i + 12));
            } else {
                Map<String, String> p = new HashMap<>();
                String query = ex.getRequestURI().getRawQuery();
                // The query and the form body are parsed as one list, so a body field overwrites a
                // query field of the same name; pairs with no '=' or an empty key are dropped.
                for (String pair : ((query == null ? "" : query) + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8)).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
                lastParams.put(name, p);
                // The parameters are recorded before this check, so a test still sees what a
                // failed call sent; the exception becomes the 500 HTML page below.
                if (name.equals(failing)) throw new IllegalStateException("failing " + name);
                Object reply = api(name, p);
                if (reply != null) body = json(reply).getBytes(UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "text/html; charset=utf-8";
            body = "<html><body><h1>500 Internal Server Error</h1></body></html>".getBytes(UTF_8);
        }
        if (body == null) {
            // A null body with status 200 means an unknown image or an unknown NAME (api gave
            // null), and both answer 404 with no body.
            ex.sendResponseHeaders(status == 200 ? 404 : status, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private Object api(String name, Map<String, String> p) throws Exception {
        String email = p.get("email");
        Map<String, Object> account = email == null ? null : accounts.get(email);
        int user = Integer.parseInt(p.getOrDefault("user_account_sn", "-1"));
        Map<String, Object> owner = accounts.values().stream().filter(a -> a.get("account_sn").equals(user)).findFirst().orElse(null);
        String now = LocalDateTime.now().format(DATE_TIME);
        switch (name) {
            case "getPublicKey": {
                // decrypt uses the key pair stored here for the email, so getPublicKey must come
                // first for that email before insertCustomer, login or updatePassword.
                if (!keys.containsKey(email)) {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(1024);
                    keys.put(email, generator.generateKeyPair());
                }
                RSAPublicKey key = (RSAPublicKey) keys.get(email).getPublic();
                return result(map("modulus", key.getModulus().toString(16), "exponent", key.getPublicExponent().toString(16)));
            }
            case "insertCustomer":
                if (account != null) return result(map("success", "N", "error_code", "01"));
                account = map("account_sn", ++sn, "email", email, "password", decrypt(email, p.get("password")), "sex", p.get("sex_code"),
                        "birth_year", p.get("birth_year"), "created_datetime", now, "updated_datetime", now, "agreement", "N");
                accounts.put(email, account);
                return result(map("success", "Y", "account_sn", account.get("account_sn")));
            case "login":
                if (account == null || !account.get("password").equals(decrypt(email, p.get("password")))) return result(map("success", "N"));
                return result(map("success", "Y", "account_sn", account.get("account_sn"), "sex", account.get("sex"), "birth_year", account.get("birth_year")));
            case "updatePassword":
                if (account == null) return result(map("success", "N"));
                account.put("password", decrypt(email, p.get("password")));
                account.put("updated_datetime", now);
                return result(map("success", "Y"));
            case "findPassword": {
                if (account == null) return result(map("success", "N"));
                String temporary = "Care" + (100000 + random.nextInt(900000)) + "!";
                account.put("password", temporary);
                lastMailTo = email;
                return result(map("success", "Y"));
            }
            case "selectCustomerDetail":
                return result(account == null ? null : map("email", email, "sex", account.get("sex"), "birth_year", account.get("birth_year"),
                        "created_datetime", account.get("created_datetime"), "updated_datetime", account.get("updated_datetime")));
            case "updateCustomer":
                if (account == null) return result(map("success", "N"));
                account.put("sex", p.get("sex_code"));
                account.put("birth_year", p.get("birth_year"));
                account.put("updated_datetime", now);
                return result(map("success", "Y"));
            case "deleteCustomer":
                return result(map("success", accounts.remove(email) != null ? "Y" : "N"));
            case "insertAgreement":
                if (owner != null) owner.put("agreement", "Y");
                return result(map("success", owner != null ? "Y" : "N"));
            case "insertLoginHistory":
                logins.add(map("user_account_sn", user, "login_datetime", now));
                return result(map("success", "Y"));
            case "insertFaceOilMoistureMeasureValue":
            case "insertBodyOilMoistureMeasureValue":
                return result(measure(name.contains("Face") ? "F" : "B", user, p, now));
            case "selectMeasureResult":
                return result(measurements.stream().filter(m -> m.get("hist_sn").toString().equals(p.get("hist_sn"))).findFirst().orElse(null));
            case "selectMeasureResultList": {
                String region = p.get("meas_region_code");
                LocalDate from = day(p.get("start_date")), to = day(p.get("end_date"));
                Stream<Map<String, Object>> rows = measurements.stream()
                        .filter(m -> m.get("user_account_sn").equals(user) && ("A".equals(region) || m.get("meas_region_code").equals(region)))
                        .filter(m -> {
                            LocalDate d = LocalDate.parse(((String) m.get("meas_date")).substring(0, 10), DateTimeFormatter.ofPattern("yyyy.MM.dd"));
                            return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
                        });
                // The list (L) comes newest first; the graph (G) oldest first, so its time runs left to right.
                Comparator<Map<String, Object>> oldestFirst = Comparator.comparing((Map<String, Object> m) -> (String) m.get("meas_date")).thenComparing(m -> (Integer) m.get("hist_sn"));
                boolean list = "L".equals(p.get("view_type"));
                rows = rows.sorted(list ? oldestFirst.reversed() : oldestFirst);
                return map("data", list ? page(rows, p) : rows.collect(Collectors.toList()));
            }
            case "selectLastUsageHistory": {
                Map<String, Object> last = new LinkedHashMap<>();
                measurements.stream().filter(m -> m.get("user_account_sn").equals(user)).map(m -> (String) m.get("meas_date")).max(String::compareTo)
                        .ifPresent(d -> last.put("last_oil_moisture_date", isoDay(d)));
                ledCares.stream().filter(c -> c.get("user_account_sn").equals(user)).map(c -> (String) c.get("care_datetime")).max(String::compareTo)
                        .ifPresent(d -> last.put("last_led_date", isoDay(d)));
                return result(last);
            }
            case "insertLedCareHistory":
                ledCares.add(map("user_account_sn", user, "led_type_code", p.get("led_type_code"), "care_datetime", now));
                return result(map("success", "Y"));
            case "selectOilMoistureCareMethod": {
                String region = p.get("meas_region_code");
                List<String> zones = zones(region);
                String skin = skinType(zones.stream().map(z -> p.get(z + "_mois_lv_code")).collect(Collectors.toList()),
                        zones.stream().map(z -> p.get(z + "_oil_lv_code")).collect(Collectors.toList()));
                return result(map("skin_type_code", skin, "skin_type_name", data.getProperty("skin." + skin + ".name"),
                        "care_method_desc", data.getProperty("care." + region + "." + skin)));
            }
            case "selectNoticeList":
                return map("data", page(notices.stream(), p));
            case "selectFaqList":
                return map("data", page(faqs.stream(), p));
            case "selectTermsOfMembership":
                return result(map("ctt_desc", data.getProperty("terms")));
            case "selectPrivacyPolicy":
                return result(map("ctt_desc", data.getProperty("privacy")));
            case "insertInquiry":
                inquiries.add(0, map("inquiry_sn", ++sn, "user_account_sn", user, "contents", p.get("contents"), "created_datetime", now, "answer", "", "answer_datetime", ""));
                return result(map("success", "Y"));
            case "selectInquiryList":
                return map("data", inquiries.stream().filter(q -> q.get("user_account_sn").equals(user)).collect(Collectors.toList()));
            case "selectInquiryDetail":
                return result(inquiries.stream().filter(q -> q.get("inquiry_sn").toString().equals(p.get("inquiry_sn"))).findFirst().orElse(null));
            default:
                return null;
        }
    }

    /**
     * Stores one measurement. The device reads moisture only; a zone's oil value is derived from it as value * 4 / 5 + 10.
     * Averages are the rounded means of the stored measurements of the same region, age code and sex, this one included.
     */
    private Map<String, Object> measure(String region, int user, Map<String, String> p, String now) {
        Map<String, Object> row = map("hist_sn", ++sn, "user_account_sn", user, "meas_region_code", region, "meas_item_code", "O",
                "sex_code", p.get("sex_code"), "age_code", p.get("age_code"), "meas_date", now);
        List<String> zones = zones(region);
        for (String zone : zones) {
            int value = Integer.parseInt(p.get(zone + "_measure_value"));
            row.put(zone + "_mois_meas_val", value);
            row.put(zone + "_oil_meas_val", value * 4 / 5 + 10);
        }
        measurements.add(row);
        List<Map<String, Object>> peers = measurements.stream().filter(m -> m.get("meas_region_code").equals(region)
                && Objects.equals(m.get("age_code"), row.get("age_code")) && Objects.equals(m.get("sex_code"), row.get("sex_code"))).collect(Collectors.toList());
        List<String> mois = new ArrayList<>(), oil = new ArrayList<>();
        for (String zone : zones) {
            for (String item : new String[]{"mois", "oil"}) {
                String key = zone + "_" + item;
                int value = (Integer) row.get(key + "_meas_val");
                row.put(key + "_avg_val", (int) Math.round(peers.stream().mapToInt(m -> (Integer) m.get(key + "_meas_val")).average().getAsDouble()));
                // For a moisture reading of 40, the moisture level is 03 (23 to 35 is 02, 36 to 54
                // is 03), and the derived oil value 42 falls in oil level 02 (36 to 50).
                String level = "mois".equals(item) ? (value <= 22 ? "01" : value <= 35 ? "02" : value <= 54 ? "03" : "04")
                        : (value <= 35 ? "01" : value <= 50 ? "02" : "03");
                row.put(key + "_lv_code", level);
                row.put(key + "_lv_name", data.getProperty(item + "." + level));
                ("mois".equals(item) ? mois : oil).add(level);
            }
        }
        String skin = skinType(mois, oil);
        row.put("skin_type_code", skin);
        row.put("skin_type_name", data.getProperty("skin." + skin + ".name"));
        row.put("skin_type_desc", data.getProperty("skin." + skin + ".desc"));
        return row;
    }

    /** D (combination) when some zones are oily and others not, C (oily) when all are, else B (dry) when a zone is dry or very dry, else A (normal). */
    private static String skinType(List<String> mois, List<String> oil) {
        long oily = oil.stream().filter("03"::equals).count();
        if (oily > 0) return oily < oil.size() ? "D" : "C";
        return mois.stream().anyMatch(m -> m != null && m.compareTo("02") <= 0) ? "B" : "A";
    }

    private static List<String> zones(String region) {
        return "F".equals(region) ? Arrays.asList("tzone", "uzone") : Collections.singletonList("body");
    }

    private static List<Map<String, Object>> page(Stream<Map<String, Object>> rows, Map<String, String> p) {
        // START counts pages of 20, not rows: START=2 skips 40 rows.
        return rows.skip(20L * Integer.parseInt(p.getOrDefault("START", "0"))).limit(20).collect(Collectors.toList());
    }

    private static LocalDate day(String text) {
        return text == null || text.isEmpty() ? null : LocalDate.parse(text, DateTimeFormatter.ofPattern("yyyy.M.d"));
    }

    private static String isoDay(String dateTime) {
        return LocalDateTime.parse(dateTime, DATE_TIME).toLocalDate().toString();
    }

    private String decrypt(String email, String password) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.get(email).getPrivate());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(password)), UTF_8);
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[160 * 100];
        // The colour depends only on the path, and setting 0x808080 puts every channel at 128 or
        // above.
        Arrays.fill(pixels, name.hashCode() | 0x808080);
        image.setRGB(0, 0, 160, 100, pixels, 0, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> result(Object value) {
        return map("result", value);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String json(Object value) {
        if (value == null) return "null";
        if (value instanceof Number) return value.toString();
        if (value instanceof Map) {
            StringJoiner out = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) value).forEach((k, v) -> out.add(json(k) + ":" + json(v)));
            return out.toString();
        }
        if (value instanceof Collection) {
            StringJoiner out = new StringJoiner(",", "[", "]");
            ((Collection<?>) value).forEach(v -> out.add(json(v)));
            return out.toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
