package com.ssy185.sdk.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the SDK's token server, on loopback: business/token/check_v2 answers non-empty
 * data for the tokens it was started with, empty data for any other. AppConfig.serverHost points
 * the SDK at url().
 */
public final class TokenServer {
    private final HttpServer server;
    public volatile String lastToken;

    public TokenServer(String... acceptedTokens) throws IOException {
        List<String> accepted = Arrays.asList(acceptedTokens);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/business/token/check_v2", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = new Gson().fromJson(body, JsonObject.class);
            lastToken = request.has("token") ? request.get("token").getAsString() : null;
            boolean ok = accepted.contains(lastToken);
            JsonObject answer = new JsonObject();
            answer.addProperty("data", ok ? "ok" : "");
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
