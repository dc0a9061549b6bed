// Stands in for the platform: the external messaging server, an HTTP server on this machine.
package kd.bos.message.yzj;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Keeps the to-dos it is sent and answers a check with their dealt and undealt counts.
 * POST /&lt;type&gt;/todo/&lt;create|deal|delete|check|process_start|process_complete|process_delete&gt; with a
 * JSON body (appid, sourceitemid, openid, title, content, processinstanceid); answers
 * {"success":true,"data":{...}}, or success false for an unknown request.
 */
public class YzjServer {
    private final HttpServer server;
    /** To-dos by "type|appid|sourceitemid|openid". */
    private final Map<String, JSONObject> todos = new HashMap<>();

    /** Starts the server on the port of this machine (0: a free one). */
    public YzjServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject data = path.length == 4 && body != null ? answer(path[1], path[3], body) : null;
        byte[] out = new JSONObject().fluentPut("success", data != null).fluentPut("data", data).toJSONString()
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JSONObject answer(String type, String op, JSONObject body) {
        String app = type + "|" + body.getString("appid") + "|";
        String key = app + body.getString("sourceitemid") + "|" + body.getString("openid");
        String procInst = body.getString("processinstanceid");
        JSONObject todo = todos.get(key);
        int dealt = todo != null && todo.getBooleanValue("dealt") ? 1 : 0;
        switch (op) {
            case "create":
                todos.putIfAbsent(key, body.fluentPut("dealt", false));
                break;
            case "deal":
                if (todo != null) {
                    todo.put("dealt", true);
                }
                break;
            case "delete":
                todos.remove(key);
                break;
            case "check":
                return new JSONObject().fluentPut("check", true).fluentPut("dealCount", dealt)
                        .fluentPut("undelCount", todo == null ? 0 : 1 - dealt);
            case "process_start":
                break;
            case "process_complete":
                todos.forEach((k, t) -> {
                    if (k.startsWith(app) && procInst.equals(t.getString("processinstanceid"))) {
                        t.put("dealt", true);
                    }
                });
                break;
            case "process_delete":
                todos.entrySet().removeIf(e -> e.getKey().startsWith(app) && procInst.equals(e.getValue().getString("processinstanceid")));
                break;
            default:
                return null;
        }
        return new JSONObject();
    }
}
