package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;

/**
 * Stand-in for the sign-in server and the wallet app that approves and signs: one account, in
 * memory, on 127.0.0.1.
 */
public class AuthServer {
    private final JSONObject account;
    private final Mac mac = Mac.getInstance("HmacSHA256");
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> results = new ConcurrentHashMap<>();
    public final String url;

    public AuthServer(String userId, String address) throws Exception {
        account = new JSONObject().put("userId", userId).put("address", address);
        mac.init(KeyGenerator.getInstance("HmacSHA256").generateKey());
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = null;
        int status = 404;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes());
            JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
            switch (exchange.getRequestURI().getPath()) {
                case "/a2a/request":
                    String requestId = UUID.randomUUID().toString();
                    results.put(requestId, decide(request));
                    answer = new JSONObject().put("requestId", requestId);
                    break;
                case "/a2a/result":
                    answer = results.get(exchange.getRequestURI().getQuery().replace("requestId=", ""));
                    break;
                case "/oauth/token":
                    status = 401;
                    answer = tokens.remove(request.getString("refreshToken"), "refresh") ? issueTokens() : null;
                    break;
                case "/oauth/userinfo":
                    status = 401;
                    String bearer = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
                    answer = "access".equals(tokens.get(bearer.replace("Bearer ", ""))) ? account : null;
                    break;
                case "/oauth/revoke":
                    tokens.remove(request.getString("token"));
                    answer = new JSONObject();
            }
        } catch (Exception e) {
            status = 400;
        }
        byte[] bytes = (answer != null ? answer.toString() : "{\"message\":\"Refused\"}").getBytes();
        exchange.sendResponseHeaders(answer != null ? 200 : status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** "auth" issues tokens; "sign" signs each hash, or fails for another address. */
    private JSONObject decide(JSONObject request) throws JSONException {
        if (request.getString("type").equals("auth")) {
            return new JSONObject().put("status", "completed").put("result", issueTokens());
        }
        if (!request.getString("address").equalsIgnoreCase(account.getString("address"))) {
            return new JSONObject().put("status", "failed").put("message", "Unknown address");
        }
        JSONArray list = request.getJSONArray("signDataList");
        JSONArray signatures = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            signatures.put(sign(list.getJSONObject(i).getString("hash")));
        }
        return new JSONObject().put("status", "completed").put("result", new JSONObject().put("signatures", signatures));
    }

    /** The wallet's signature: HMAC-SHA256 under a key made at start. */
    public String sign(String hash) {
        return String.format("0x%064x", new BigInteger(1, mac.doFinal(hash.getBytes())));
    }

    private JSONObject issueTokens() throws JSONException {
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        tokens.put(accessToken, "access");
        tokens.put(refreshToken, "refresh");
        return new JSONObject().put("accessToken", accessToken).put("refreshToken", refreshToken);
    }
}
