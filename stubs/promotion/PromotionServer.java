// Stand-in for the promotion server that BelvetixUtils.WEB_URL names, which can't be had here:
// a small HTTP server on 127.0.0.1 that answers every request with the advertisement it was
// given, in the JSON that TabActivity reads. See README.
package promotion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class PromotionServer {
    private final int status;
    private final String error;
    private final String appName, appDesc, url;
    private HttpServer server;

    /**
     * status is the HTTP status of each answer; error is the answer's "error" field, "0" when the
     * advertisement is sent.
     */
    public PromotionServer(int status, String error, String appName, String appDesc, String url) {
        this.status = status;
        this.error = error;
        this.appName = appName;
        this.appDesc = appDesc;
        this.url = url;
    }

    /**
     * Starts listening on a free port of 127.0.0.1 and returns the address to ask.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort()
                + "/advt/json/advertiseAll?id=com.belvetix.valentinedayquotes&device=p";
    }

    public void stop() {
        server.stop(0);
    }

    String answer() {
        try {
            JSONObject advertisement = new JSONObject().put("app_name", appName)
                    .put("app_desc", appDesc).put("url", url);
            JSONArray message = new JSONArray().put(new JSONObject().put("Advertisement", advertisement));
            return new JSONObject().put("error", error).put("message", message).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
