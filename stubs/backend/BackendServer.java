/* Stand-in for the app's own web server (203.0.113.10, ports 813, 815, 817, 818) and the k780 weather
 * service (api.k780.com:88), neither of which can be had here. A small JDK HTTP server on 127.0.0.1
 * that answers the endpoints the app calls, each reply computed from backend/data.json and the
 * request's parameters, and serves backend/files/<name> under /files/<name>. The app reaches it when
 * the system property biglingbi.backend.host is set (request/HttpHelper). Run by hand with main(). */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class BackendServer implements HttpHandler {
    private static final int[] PORTS = {88, 813, 815, 817, 818};
    private static boolean started;

    private final JSONObject data;

    private BackendServer() throws IOException {
        data = JSON.parseObject(new String(resource("backend/data.json"), "UTF-8"));
    }

    /** Listens on each port once; a port already taken is left to the instance that holds it. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        BackendServer handler = new BackendServer();
        for (int port : PORTS) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/", handler);
                server.start();
            } catch (BindException e) {
                // another instance serves this port
            }
        }
        started = true;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend stand-in on 127.0.0.1, ports 88 813 815 817 818");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] file = resource("backend" + path);
            String type = URLConnection.guessContentTypeFromName(path);
            send(exchange, file == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                    file == null ? "no such file".getBytes("UTF-8") : file);
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JSONObject reply = null;
        switch (exchange.getLocalAddress().getPort() + path) {
            case "813/API/shop.asmx/getitem":
                for (Object item : data.getJSONArray("items")) {
                    if (((JSONObject) item).getString("iId").equals(query.get("itemId"))) {
                        reply = new JSONObject().fluentPut("data", item);
                    }
                }
                break;
            case "817/API/shop.asmx/getitems":
                reply = new JSONObject().fluentPut("data", matching(data.getJSONArray("items"), "iName", query.get("q")));
                break;
            case "818/WebApi/LocalLife.asmx/GetdistanceinfoByEquipmentNo":
                JSONArray shops = data.getJSONObject("shops").getJSONArray(String.valueOf(query.get("equipmentNo")));
                reply = new JSONObject().fluentPut("data", matching(shops, "bOrgName", query.get("name")));
                break;
            case "817/API/Equipment.asmx/_getCityCode":
                JSONObject city = data.getJSONObject("cities").getJSONObject(String.valueOf(query.get("equipment")));
                reply = new JSONObject().fluentPut("success", city != null)
                        .fluentPut("result", city == null ? new JSONArray() : new JSONArray().fluentAdd(city));
                break;
            case "88/":
                reply = forecast(query);
                break;
            default:
                break;
        }
        if (reply == null) {
            send(exchange, 404, "application/json; charset=utf-8", "{\"msg\":\"not found\"}".getBytes("UTF-8"));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes("UTF-8"));
        }
    }

    /** weather.future: the forecast of city weaid, for the appkey and sign that go with that city. */
    private JSONObject forecast(Map<String, String> query) {
        for (Object city : data.getJSONObject("cities").values()) {
            JSONObject c = (JSONObject) city;
            if ("weather.future".equals(query.get("app")) && c.getString("cityCode").equals(query.get("weaid"))
                    && c.getString("appkey").equals(query.get("appkey")) && c.getString("sign").equals(query.get("sign"))) {
                return new JSONObject().fluentPut("success", "1")
                        .fluentPut("result", data.getJSONObject("forecasts").getJSONArray(c.getString("cityCode")));
            }
        }
        return new JSONObject().fluentPut("success", "0").fluentPut("msg", "wrong app, weaid, appkey or sign");
    }

    /** The rows whose field contains the text (all rows when it is empty); none when rows is null. */
    private static JSONArray matching(JSONArray rows, String field, String text) {
        JSONArray found = new JSONArray();
        if (rows != null) {
            for (Object row : rows) {
                if (text == null || ((JSONObject) row).getString(field).contains(text)) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
