// Stand-in for the sign-in server (nid.naver.com): answers the sign-in library's requests on 127.0.0.1:18081.
package signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps accounts (id, password), sessions (the NID_SES cookie) and simple-login tokens. Passwords
 * arrive RSA-encrypted with the key it hands out; token requests are checked against their OAuth
 * HMAC-SHA1 signature. Answers are the XML the library reads (a "login_result" element with a code),
 * the secret-ID list is JSON.
 */
public class SigninServer {
    public static final int PORT = 18081;
    private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
    private static final String OAUTH_HOST = "https://nid.naver.com/naver.oauth";
    private static final String COOKIE_ATTRS = "; Domain=.naver.com; Path=/";

    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> confidentIds = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair keyPair;
    private final String sessionKey;
    private HttpServer server;

    public SigninServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        sessionKey = Long.toHexString(random.nextLong());
    }

    public SigninServer addAccount(String id, String password) {
        passwords.put(id, password);
        return this;
    }

    public SigninServer markConfident(String id) {
        confidentIds.put(id, id);
        return this;
    }

    public synchronized SigninServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            Map<String, String> query = parse(rawQuery);
            switch (path) {
                case "/login/ext/rsakey":
                    RSAPublicKey pub = (RSAPublicKey) keyPair.getPublic();
                    send(exchange, 200, "text/plain", sessionKey + ",key1," + pub.getModulus().toString(16) + "," + pub.getPublicExponent().toString(16));
                    break;
                case "/nidlogin.login":
                    login(exchange, query, false);
                    break;
                case "/naver.oauth":
                    oauth(exchange, query, rawQuery);
                    break;
                case "/nidlogin.logout":
                    String ses = cookie(exchange, "NID_SES");
                    if (ses != null) {
                        sessions.remove(ses);
                    }
                    exchange.getResponseHeaders().add("Set-Cookie", "NID_AUT=" + COOKIE_ATTRS + "; Max-Age=0");
                    exchange.getResponseHeaders().add("Set-Cookie", "NID_SES=" + COOKIE_ATTRS + "; Max-Age=0");
                    send(exchange, 200, "text/xml", "<nid><logout_result code=\"SUCCESS\"/></nid>");
                    break;
                case "/login/ext/refreshcookie":
                    String id = sessions.get(String.valueOf(cookie(exchange, "NID_SES")));
                    if (id == null) {
                        send(exchange, 200, "text/xml", "<nid><refresh_result code=\"FAIL\" text=\"not signed in\"/></nid>");
                    } else {
                        sessions.remove(cookie(exchange, "NID_SES"));
                        setSessionCookies(exchange, id);
                        send(exchange, 200, "text/xml", "<nid><refresh_result code=\"SUCCESS\"/></nid>");
                    }
                    break;
                case "/login/ext/getSecretIDList":
                    List<String> confident = new ArrayList<>();
                    for (String each : query.getOrDefault("idlist", "").split(",")) {
                        if (confidentIds.containsKey(each)) {
                            confident.add("\"" + each + "\"");
                        }
                    }
                    send(exchange, 200, "application/json", "{\"result\":\"SUCCESS\",\"idList\":" + confident + "}");
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** Password sign-in; with issueToken a simple-login token comes with it. */
    private void login(HttpExchange exchange, Map<String, String> query, boolean issueToken) throws IOException {
        String id;
        if (query.containsKey("encpw")) {
            String[] fields = decrypt(query.get("encpw"));
            if (fields == null || !sessionKey.equals(fields[0])) {
                // The answer carries the current key, which the library keeps for the next try.
                send(exchange, 200, "text/xml", fail("SYSTEM_FAULT", "Please try again.", "The security key has expired.")
                        .replace("</nid>", rsaKeyXml() + "</nid>"));
                return;
            }
            id = fields[1];
            if (!fields[2].equals(passwords.get(id))) {
                send(exchange, 200, "text/xml", fail("FAIL", "Sign-in failed", "The ID or password you entered is incorrect."));
                return;
            }
        } else {
            id = sessions.get(String.valueOf(cookie(exchange, "NID_SES")));
            if (id == null) {
                send(exchange, 200, "text/xml", fail("FAIL", "Sign-in failed", "Please sign in again."));
                return;
            }
        }
        if ("check_ac_xauth".equals(query.get("mode"))) {
            send(exchange, 200, "text/xml", success(id, issueToken ? issueToken(id) : ""));
            return;
        }
        setSessionCookies(exchange, id);
        send(exchange, 200, "text/xml", success(id, issueToken ? issueToken(id) : ""));
    }

    private void oauth(HttpExchange exchange, Map<String, String> query, String rawQuery) throws IOException {
        String mode = query.getOrDefault("mode", "");
        String token = query.get("oauth_token");
        String[] held = token == null ? null : tokens.get(token);
        if (!signatureValid(rawQuery, held == null ? null : held[1])) {
            send(exchange, 200, "text/xml", fail("OAUTH_FAULT", "Sign-in failed", "The request signature is invalid."));
            return;
        }
        switch (mode) {
            case "req_ac_xauth":
            case "check_ac_xauth":
                login(exchange, query, true);
                break;
            case "req_xauth":
                if (held == null) {
                    send(exchange, 200, "text/xml", fail("OAUTH_FAULT", "Sign-in failed", "Please sign in with your password again."));
                } else {
                    setSessionCookies(exchange, held[0]);
                    send(exchange, 200, "text/xml", success(held[0], ""));
                }
                break;
            case "req_req_token":
                // A one-time sign-in number of the signed-in account, valid for three minutes.
                String owner = sessions.get(String.valueOf(cookie(exchange, "NID_SES")));
                if (owner == null) {
                    send(exchange, 200, "text/xml", fail("FAIL", "Not signed in", "Please sign in again."));
                } else {
                    String number = String.format("%08d", random.nextInt(100_000_000));
                    send(exchange, 200, "text/xml", "<nid><otn_result code=\"SUCCESS\" number=\"" + number + "\" expires=\"180\"/></nid>");
                }
                break;
            case "del_xauth":
                if (token != null) {
                    tokens.remove(token);
                }
                send(exchange, 200, "text/xml", "<nid><login_result code=\"SUCCESS\"/></nid>");
                break;
            default:
                send(exchange, 200, "text/xml", fail("SYSTEM_FAULT", "Not available", "This sign-in is not available."));
        }
    }

    private String issueToken(String id) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String secret = Long.toHexString(random.nextLong());
        tokens.put(token, new String[]{id, secret});
        return "<oauth token=\"" + token + "\" token_secret=\"" + secret + "\"/>";
    }

    private void setSessionCookies(HttpExchange exchange, String id) {
        String ses = UUID.randomUUID().toString().replace("-", "");
        sessions.put(ses, id);
        exchange.getResponseHeaders().add("Set-Cookie", "NID_AUT=" + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(id.getBytes(StandardCharsets.UTF_8)) + COOKIE_ATTRS);
        exchange.getResponseHeaders().add("Set-Cookie", "NID_SES=" + ses + COOKIE_ATTRS);
    }

    private String success(String id, String extra) {
        return "<nid><login_result code=\"SUCCESS\"/><account_info effective_id=\"" + id + "\" naver_full_id=\"" + id
                + "\" id_no=\"" + Math.abs(id.hashCode()) + "\" id_type=\"normal\" confident_id=\""
                + (confidentIds.containsKey(id) ? id : "") + "\"/>" + extra + "</nid>";
    }

    private String rsaKeyXml() {
        RSAPublicKey pub = (RSAPublicKey) keyPair.getPublic();
        return "<rsa_key session_key=\"" + sessionKey + "\" key_name=\"key1\" n=\"" + pub.getModulus().toString(16)
                + "\" e=\"" + pub.getPublicExponent().toString(16) + "\"/>";
    }

    private static String fail(String code, String title, String text) {
        return "<nid><login_result code=\"" + code + "\" title=\"" + title + "\" text=\"" + text + "\"/></nid>";
    }

    /** The session key, id and password of an encrypted password field, or null. */
    private String[] decrypt(String hex) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            byte[] encrypted = new byte[hex.length() / 2];
            for (int i = 0; i < encrypted.length; i++) {
                encrypted[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            String message = new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
            String[] fields = new String[3];
            int at = 0;
            for (int i = 0; i < 3; i++) {
                int length = message.charAt(at);
                fields[i] = message.substring(at + 1, at + 1 + length);
                at += 1 + length;
            }
            return fields;
        } catch (Exception e) {
            return null;
        }
    }

    /** OAuth 1.0 HMAC-SHA1 over "GET&host&query-without-signature", keyed by the two secrets. */
    private static boolean signatureValid(String rawQuery, String tokenSecret) {
        try {
            int at = rawQuery.lastIndexOf("&oauth_signature=");
            if (at < 0) {
                return false;
            }
            String signed = rawQuery.substring(0, at);
            String given = URLDecoder.decode(rawQuery.substring(at + "&oauth_signature=".length()), "UTF-8");
            String key = encode(CONSUMER_SECRET) + "&" + (tokenSecret == null ? "" : encode(tokenSecret));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // OAuth 1.0 builds the signature base string from the parameters sorted by name and
            // percent-encoded one by one. This stub instead signs the raw query exactly as it
            // arrived, in its own order, with URLEncoder run once over the whole string, which
            // writes spaces as plus and leaves asterisks unencoded.
            String base = "GET&" + URLEncoder.encode(OAUTH_HOST, "UTF-8") + "&" + URLEncoder.encode(signed, "UTF-8");
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
            return expected.equals(given);
        } catch (Exception e) {
            return false;
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static String cookie(HttpExchange exchange, String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name) && !kv[1].isEmpty()) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static Map<String, String> parse(String rawQuery) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        SigninServer server = new SigninServer().start();
        for (int i = 0; i + 1 < args.length; i += 2) {
            server.addAccount(args[i], args[i + 1]);
        }
        System.out.println("sign-in stand-in on http://127.0.0.1:" + PORT);
    }
}
