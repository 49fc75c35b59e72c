// Stand-in for the real-name server behind https://anti.example/auth/Check: a local HTTPS server
// (on 127.0.0.1:443, with the key store of the settings javax.net.ssl.keyStore*) that checks the
// name and the 18-digit ID number (checksum, birth date) and answers whether its holder is adult.
package example.anti;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class AuthCheckServer {
    /**
     * Weights for the first 17 digits; the weighted sum modulo 11 indexes CHECK_CODES, so a
     * remainder of 0 expects a last character of 1 and a remainder of 2 expects X.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static HttpsServer start() throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/auth/Check", AuthCheckServer::check);
        // The running server goes back to the caller, which must stop it.
        server.start();
        return server;
    }

    private static void check(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        // Pairs without = are dropped, limit 2 keeps later = signs in the value, only values are
        // URL-decoded, and a repeated key keeps its last value.
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String answer;
        String name = form.getOrDefault("idName", "").trim();
        LocalDate birth = birthDate(form.getOrDefault("idNum", ""));
        // The name is only checked for being non-blank, not matched against the ID.
        if (name.isEmpty() || birth == null) {
            answer = "{\"code\":1001,\"msg\":\"身份信息不匹配\"}";
        } else {
            // Someone whose 18th birthday is today counts as adult, as plusYears(18) then equals
            // today and is not after it.
            boolean isAdult = !birth.plusYears(18).isAfter(LocalDate.now());
            answer = "{\"code\":0,\"data\":{\"status\":0,\"isAdult\":" + isAdult + "}}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The 1001 error also goes out as HTTP 200, so callers must read the JSON code.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // the birth date of a valid ID number, or null
    static LocalDate birthDate(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return null;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * WEIGHTS[i];
        // toUpperCase lets a lowercase x match.
        if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return null;
        try {
            // Characters 7 to 14 are yyyyMMdd; BASIC_ISO_DATE is strict, so month 13 or 30
            // February throws and gives null.
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
