// Stands in for the lottery results services at the seven *.example hosts: draws, prize divisions,
// number statistics, the update manifest and the notification subscriptions, all made from one
// made-up data file (stubs/server/results-data.json).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTPS server on 127.0.0.1:443 (or a free port, published as the system property
 * results.https.port, when 443 cannot be bound). Its certificate is <dir>/keystore.p12 next to the
 * trust store named by javax.net.ssl.trustStore; build/stub-server-files.sh makes both and the
 * hosts file.
 */
public final class ResultsServer {

    private static final String PASSWORD = "changeit";
    private static ResultsServer running;
    private static final List<Map<String, String>> subscriptions =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final HttpsServer server;
    private final JSONObject data;

    private ResultsServer(HttpsServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized ResultsServer start() throws Exception {
        if (running != null) {
            return running;
        }
        String dataPath = System.getProperty("results.data", "stubs/server/results-data.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dataPath).toPath()),
                StandardCharsets.UTF_8));
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore == null) {
            throw new IllegalStateException("-Djavax.net.ssl.trustStore is not set");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(new File(trustStore).getParentFile(), "keystore.p12"))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            System.clearProperty("results.https.port");
        } catch (BindException e) {
            server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
            System.setProperty("results.https.port", String.valueOf(server.getAddress().getPort()));
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(2));
        final ResultsServer results = new ResultsServer(server, data);
        server.createContext("/", exchange -> results.handle(exchange));
        server.start();
        running = results;
        return results;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
            System.clearProperty("results.https.port");
        }
    }

    /** The subscription forms posted so far, oldest first. */
    public static List<Map<String, String>> subscriptions() {
        return new ArrayList<>(subscriptions);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String body = null;
        String type = "application/json";
        try {
            if (path.equals("/australia/latestUpdate.php") && host.equals("results.example")) {
                body = manifest();
                type = "text/xml";
            } else if (path.equals("/australia/results/statistics.php") && host.equals("api.draw-results.example")) {
                body = statistics().toString();
            } else if (path.equals("/australia/fcm/subscriptions.php") && host.equals("api.notify-host.example")
                    && exchange.getRequestMethod().equals("POST")) {
                byte[] form = exchange.getRequestBody().readAllBytes();
                subscriptions.add(parseForm(new String(form, StandardCharsets.UTF_8)));
                body = "OK";
                type = "text/plain";
            } else if (path.startsWith("/australia/results/")) {
                String file = path.substring("/australia/results/".length());
                body = results(host, file, query.get("date"));
            }
        } catch (JSONException e) {
            body = null;
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Draws or prize divisions of the game served at host under file, those after date if given. */
    private String results(String host, String file, String date) throws JSONException {
        JSONObject games = data.getJSONObject("games");
        for (Iterator<String> it = games.keys(); it.hasNext(); ) {
            JSONObject game = games.getJSONObject(it.next());
            if (!game.getString("host").equals(host)) {
                continue;
            }
            boolean draws = file.equals(game.getString("file") + "DrawNumbers.php");
            boolean prizes = file.equals(game.getString("file") + "Prizes.php");
            if (!draws && !prizes) {
                continue;
            }
            JSONArray out = new JSONArray();
            JSONArray list = game.getJSONArray("draws");
            for (int i = 0; i < list.length(); i++) {
                JSONObject draw = list.getJSONObject(i);
                String d = draw.getString("d");
                if (date != null && d.compareTo(date) <= 0) {
                    continue;
                }
                if (draws) {
                    JSONObject row = new JSONObject(draw.toString());
                    row.remove("divisions");
                    out.put(row);
                } else {
                    JSONArray divisions = draw.getJSONArray("divisions");
                    for (int k = 0; k < divisions.length(); k++) {
                        JSONObject row = new JSONObject(divisions.getJSONObject(k).toString());
                        row.put("d", d);
                        out.put(row);
                    }
                }
            }
            return out.toString();
        }
        return null;
    }

    /** For each ballset: how often each number was drawn, when last and in which draw. */
    private JSONArray statistics() throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject sets = data.getJSONObject("statistics");
        for (Iterator<String> it = sets.keys(); it.hasNext(); ) {
            String ballset = it.next();
            JSONObject set = sets.getJSONObject(ballset);
            JSONArray draws = data.getJSONObject("games").getJSONObject(set.getString("game")).getJSONArray("draws");
            JSONArray balls = set.getJSONArray("balls");
            for (int number = 1; number <= set.getInt("max"); number++) {
                int frequency = 0;
                String lastSeen = "";
                int lastDrawId = 0;
                for (int i = 0; i < draws.length(); i++) {
                    JSONObject draw = draws.getJSONObject(i);
                    for (int b = 0; b < balls.length(); b++) {
                        if (draw.optInt(balls.getString(b)) == number) {
                            frequency++;
                            if (draw.getString("d").compareTo(lastSeen) > 0) {
                                lastSeen = draw.getString("d");
                                lastDrawId = draw.getInt("drawID");
                            }
                        }
                    }
                }
                JSONObject row = new JSONObject();
                row.put("number", number);
                row.put("ballset", ballset);
                row.put("frequency", frequency);
                row.put("last_seen", lastSeen);
                // The statistics service numbers some games' draws in steps (Saturday Lotto's two
                // a week): drawIdStep in the data file.
                row.put("last_drawID", lastDrawId * set.optInt("drawIdStep", 1));
                out.put(row);
            }
        }
        return out;
    }

    /** The update manifest: per game its newest draw and prize dates and its next draw. */
    private String manifest() throws JSONException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>\n");
        JSONObject db = data.getJSONObject("database");
        xml.append(" <database version=\"").append(db.getInt("version")).append("\" db_date=\"")
                .append(db.getString("db_date")).append("\"/>\n");
        String newest = "";
        StringBuilder games = new StringBuilder();
        JSONObject all = data.getJSONObject("games");
        for (Iterator<String> it = all.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONObject game = all.getJSONObject(name);
            JSONArray draws = game.getJSONArray("draws");
            String numbers = "";
            String prizes = "";
            for (int i = 0; i < draws.length(); i++) {
                JSONObject draw = draws.getJSONObject(i);
                String d = draw.getString("d");
                numbers = d.compareTo(numbers) > 0 ? d : numbers;
                if (draw.getJSONArray("divisions").length() > 0 && d.compareTo(prizes) > 0) {
                    prizes = d;
                }
            }
            newest = numbers.compareTo(newest) > 0 ? numbers : newest;
            JSONObject next = game.getJSONObject("next");
            games.append(" <").append(name)
                    .append(" numbersUpdated=\"").append(numbers)
                    .append("\" prizesUpdated=\"").append(prizes)
                    .append("\" nextDrawDate=\"").append(next.getString("date"))
                    .append("\" nextAmount=\"").append(escape(next.getString("amount")))
                    .append("\" sales=\"").append(escape(next.getString("sales")))
                    .append("\" guaranteed=\"").append(next.getString("guaranteed"))
                    .append("\"/>\n");
        }
        xml.append(" <frequency lastUpdated=\"").append(newest).append("\"/>\n");
        xml.append(games).append("</update>\n");
        return xml.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
