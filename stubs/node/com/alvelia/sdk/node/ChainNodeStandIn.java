/*
 * Stand-in for the chain node, which cannot be had here. It is NOT the real node: it is a
 * small in-memory HTTP server used by the tests and the example. It serves POST /storage,
 * /tx/send and /tx/get, writes its replies by hand with the spacing the SDK's regexes
 * expect, and runs no contracts (a test sets a transaction's outcome with setStatus).
 */
package com.alvelia.sdk.node;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChainNodeStandIn {

    private static final String ZERO_HEX = "0".repeat(64);

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject state;
    private final Map<String, Tx> txs = new ConcurrentHashMap<>();
    private long height;

    private static final class Tx {
        final JsonObject body;
        final long height;
        volatile String status = "D";
        volatile String result = "";

        Tx(JsonObject body, long height) {
            this.body = body;
            this.height = height;
        }
    }

    public ChainNodeStandIn(int port, String stateJson) {
        this.state = JsonParser.parseString(stateJson).getAsJsonObject();
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "chain-node-stand-in");
            t.setDaemon(true);
            return t;
        });
        try {
            this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public ChainNodeStandIn start() {
        // The server's dispatcher thread takes its daemon flag from the thread that starts it,
        // so it is started from a daemon thread: a JVM that forgets stop() can still exit.
        Thread starter = new Thread(server::start, "chain-node-stand-in-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void setStatus(String hash, String status, String result) {
        Tx tx = txs.get(hash);
        if (tx == null) {
            throw new IllegalArgumentException("no transaction " + hash);
        }
        tx.status = status;
        tx.result = result;
    }

    public static void main(String[] args) throws Exception {
        String stateJson = Files.readString(Path.of(args[1]));
        ChainNodeStandIn node = new ChainNodeStandIn(Integer.parseInt(args[0]), stateJson).start();
        System.out.println("chain node stand-in on " + node.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if (!path.equals("/storage") && !path.equals("/tx/send") && !path.equals("/tx/get")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply;
            try {
                JsonElement parsed = JsonParser.parseString(text);
                if (!parsed.isJsonObject()) {
                    throw new IllegalArgumentException("request body is not a JSON object");
                }
                JsonObject req = parsed.getAsJsonObject();
                if (path.equals("/storage")) {
                    reply = storage(req);
                } else if (path.equals("/tx/send")) {
                    reply = send(req, text);
                } else {
                    reply = get(req);
                }
            } catch (JsonParseException e) {
                reply = error("invalid JSON");
            } catch (RuntimeException e) {
                reply = error(String.valueOf(e.getMessage()));
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private String storage(JsonObject req) {
        String address = string(req, "address");
        JsonElement contract = address == null ? null : state.get(address);
        if (contract == null || !contract.isJsonObject()) {
            return error("unknown address " + address);
        }
        StringBuilder items = new StringBuilder();
        for (JsonElement k : req.getAsJsonArray("keys")) {
            JsonObject key = k.getAsJsonObject();
            JsonElement stored = contract.getAsJsonObject().get(string(key, "key"));
            if (items.length() > 0) {
                items.append(',');
            }
            items.append(item(key.getAsJsonObject("desc"), stored));
        }
        return "{\"retCode\": 1,\"items\": [" + items + "]}";
    }

    /** One item: a plain value, a struct (entries in propType order) or an array. */
    private static String item(JsonObject desc, JsonElement stored) {
        String name = string(desc, "name");
        String type = string(desc, "type");
        boolean struct = "struct".equals(type);
        if (!struct && !"array".equals(type)) {
            return "{\"key\": " + quote(name) + ",\"value\": " + quote(value(type, stored)) + "}";
        }
        if (stored == null || !stored.isJsonArray()) {
            return "{\"key\": " + quote(name) + "}";
        }
        JsonArray entries = stored.getAsJsonArray();
        StringBuilder sub = new StringBuilder();
        if (struct) {
            JsonArray props = desc.getAsJsonArray("propType");
            for (int i = 0; i < props.size(); i++) {
                JsonElement entry = i < entries.size() ? entries.get(i) : null;
                sub.append(i > 0 ? "," : "").append(item(props.get(i).getAsJsonObject(), entry));
            }
        } else {
            JsonObject subType = desc.getAsJsonObject("subValueType");
            for (int i = 0; i < entries.size(); i++) {
                sub.append(i > 0 ? "," : "").append(item(subType, entries.get(i)));
            }
        }
        return "{\"key\": " + quote(name) + ",\"subItems\": [" + sub + "]}";
    }

    /** uint<N> as a decimal number, any other type as the stored hex; absent reads as zero. */
    private static String value(String type, JsonElement stored) {
        boolean uint = type != null && type.matches("uint\\d+");
        if (stored == null || stored.isJsonNull()) {
            return uint ? "0" : ZERO_HEX;
        }
        String hex = stored.getAsString();
        return uint ? new BigInteger(hex, 16).toString() : hex;
    }

    private String send(JsonObject req, String text) {
        JsonElement body = req.get("body");
        if (body == null || !body.isJsonObject()) {
            return error("missing body");
        }
        String address = string(body.getAsJsonObject(), "address");
        if (address == null || address.isEmpty()) {
            return error("missing address");
        }
        if (!body.getAsJsonObject().has("data")) {
            return error("missing data");
        }
        String signature = string(req, "signature");
        if (signature == null || signature.isEmpty()) {
            return error("missing signature");
        }
        String hash = sha256(text);
        synchronized (this) {
            height++;
            txs.put(hash, new Tx(body.getAsJsonObject(), height));
        }
        return "{\"retCode\": 1,\"hash\": " + quote(hash) + "}";
    }

    private String get(JsonObject req) {
        String hash = string(req, "hash");
        Tx tx = hash == null ? null : txs.get(hash);
        if (tx == null) {
            return error("not found");
        }
        return "{\"retCode\": 1,\"transaction\": {\"hash\": " + quote(hash) + ",\"body\": " + tx.body
                + ",\"status\": {\"status\": " + quote(tx.status) + ",\"result\": " + quote(tx.result)
                + ",\"height\": \"" + tx.height + "\"}}}";
    }

    private static String error(String msg) {
        return "{\"retCode\": -1,\"msg\": " + quote(msg) + "}";
    }

    private static String string(JsonObject obj, String member) {
        JsonElement e = obj == null ? null : obj.get(member);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String quote(String s) {
        return new JsonPrimitive(s == null ? "" : s).toString();
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
