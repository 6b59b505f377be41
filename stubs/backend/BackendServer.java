// Stand-in for the app's backend, which is not part of this code: a small HTTP server on this
// machine that answers the quiz and spin screens' form posts from its data files (accounts.tsv,
// questions.tsv beside it), keeping balances and claims while it runs.
// Start: java -cp target/classes backend.BackendServer [port] [data folder]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    private static class Account {
        final String password;
        BigDecimal balance = BigDecimal.ZERO;
        LocalDate bonus1Claimed, bonus2Claimed;
        Instant spinsWaitUntil = Instant.MIN;

        Account(String password) {
            this.password = password;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final String questions;
    private final HttpServer server;

    /** Reads the data files in dataDir and serves on localhost:port (0 for a free port). */
    public BackendServer(int port, Path dataDir) throws IOException {
        List<String[]> users = rows(dataDir.resolve("accounts.tsv"));
        for (String[] row : users.subList(1, users.size())) {
            accounts.put(row[0], new Account(row[1]));
        }
        List<String[]> bank = rows(dataDir.resolve("questions.tsv"));
        StringBuilder json = new StringBuilder("{\"catagory\":[");
        for (int i = 1; i < bank.size(); i++) {
            json.append(i > 1 ? ",{" : "{");
            for (int c = 0; c < bank.get(0).length; c++) {
                json.append(c > 0 ? "," : "").append(quote(bank.get(0)[c])).append(':').append(quote(bank.get(i)[c]));
            }
            json.append('}');
        }
        questions = json.append("]}").toString();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static List<String[]> rows(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String reply = answer(exchange.getRequestURI().getPath(), form);
        byte[] bytes = (reply == null ? "{}" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON answer to a form posted to path, or null for an unknown path. */
    String answer(String path, Map<String, String> form) {
        if (path.equals("/quiz")) {
            return "ok".equals(form.get("catagory")) ? questions : error("Unknown category");
        }
        if (!path.equals("/user") && !path.equals("/points")) {
            return null;
        }
        Account account = accounts.get(form.get("email"));
        if (account == null) {
            return error("No account for this email");
        }
        if (!account.password.equals(form.get("password"))) {
            return error("Wrong password");
        }
        LocalDate today = LocalDate.now();
        if (path.equals("/points")) {
            BigDecimal points;
            try {
                points = new BigDecimal(form.get("points"));
            } catch (RuntimeException e) {
                return error("Invalid points");
            }
            account.balance = account.balance.add(points);
            String way = String.valueOf(form.get("way"));
            if (way.equals("add_quizc")) {
                account.bonus1Claimed = today;
            } else if (way.equals("add_quizc2")) {
                account.bonus2Claimed = today;
            } else if (way.equals("spinplayc")) {
                account.spinsWaitUntil = Instant.now().plus(Duration.ofHours(24));
            }
            return "{\"error\":false}";
        }
        long wait = Math.max(0, Duration.between(Instant.now(), account.spinsWaitUntil).getSeconds());
        String spins = wait == 0 ? "Claim" : String.format("%02d:%02d:%02d", wait / 3600, wait / 60 % 60, wait % 60);
        return "{\"error\":false,\"poin\":" + quote(account.balance.toPlainString())
                + ",\"quiz_addc\":" + quote(today.equals(account.bonus1Claimed) ? "Claimed" : "Claim")
                + ",\"quiz_addc2\":" + quote(today.equals(account.bonus2Claimed) ? "Claimed" : "Claim")
                + ",\"last_sp_clm1\":" + quote(spins) + "}";
    }

    private static String error(String message) {
        return "{\"error\":true,\"message\":" + quote(message) + "}";
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/backend");
        new BackendServer(port, data);
        System.out.println("Backend stand-in on http://localhost:" + port + "/ with " + data.resolve("accounts.tsv"));
    }
}
