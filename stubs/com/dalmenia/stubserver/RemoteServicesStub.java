/*
 * Stand-in for the operator's remote services (the POS REST API under {host}/V3/ that the app's
 * start calls), so that the program can start on this machine (README: "Start the program"). It
 * is not part of the app: a small HTTP server on the loopback address that answers from the
 * document stubs/remote-services.json, whose "{base}" placeholders are replaced by this server's
 * own base URL. Every answer is computed from the request and the server's state:
 * - POST V3/Batch.svc/: each entry is answered as a GET of its relativeUri, under the entry's id;
 * - Common.svc/Configuration/{artifact}: the document's configuration for that artifact;
 * - GeoLocation.svc/IP/: the document's location, resolved for the caller's address;
 * - common.svc/ServerSettings: the server's clock;
 * - any other path: the document's content item at that path (the SiteCore items), else 404.
 * Paths are matched without case, as the app writes them in either case.
 */
package com.dalmenia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoteServicesStub {

    private static final String API = "/V3/";

    private final HttpServer server;
    private final String baseUrl;
    private final JSONObject document;
    private final List<String> requests = new ArrayList<>();

    /** Starts serving at once, on a free port of the loopback address. */
    public RemoteServicesStub(File documentFile) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(documentFile.toPath()), StandardCharsets.UTF_8);
        document = new JSONObject(text.replace("{base}", baseUrl));
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The requests served so far, one line each ("POST /V3/Batch.svc/ DYNACON_CONFIG=..."). */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void log(String line) {
        requests.add(line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
        int status = 404;
        String body = "";
        try {
            if (!path.toUpperCase().startsWith(API)) {
                log(method + " " + path);
            } else if ("POST".equals(method) && path.substring(API.length()).equalsIgnoreCase("Batch.svc/")) {
                body = batch(new JSONObject(read(exchange.getRequestBody())), caller).toString();
                status = 200;
            } else if ("GET".equals(method)) {
                String relativeUri = path.substring(API.length()) + (query != null ? "?" + query : "");
                log("GET " + path);
                Object[] answer = answer(relativeUri, caller);
                if (answer != null) {
                    body = answer[1].toString();
                    status = 200;
                }
            } else {
                log(method + " " + path);
                status = 405;
            }
        } catch (JSONException e) {
            status = 400;
            body = e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject batch(JSONObject request, String caller) throws JSONException {
        JSONArray entries = request.getJSONArray("Entries");
        JSONArray results = new JSONArray();
        StringBuilder line = new StringBuilder("POST " + API + "Batch.svc/");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            String id = entry.getString("id");
            String relativeUri = entry.getString("relativeUri");
            line.append(' ').append(id).append('=').append(relativeUri);
            JSONObject result = new JSONObject().put("id", id);
            Object[] answer = "GET".equalsIgnoreCase(entry.optString("method", "GET")) ? answer(relativeUri, caller) : null;
            if (answer != null) {
                result.put((String) answer[0], answer[1]);
            } else {
                result.put("Error", new JSONObject().put("status", 404).put("message", "no resource at " + relativeUri));
            }
            results.put(result);
        }
        log(line.toString());
        return new JSONObject().put("Entries", results);
    }

    /** The name and value answering a GET of relativeUri (below V3/), or null when there is none. */
    private Object[] answer(String relativeUri, String caller) throws JSONException {
        String path = relativeUri.split("\\?", 2)[0];
        String lower = path.toLowerCase();
        String configuration = "common.svc/configuration/";
        if (lower.startsWith(configuration)) {
            JSONObject found = document.getJSONObject("configurations").optJSONObject(path.substring(configuration.length()));
            return found == null ? null : new Object[]{"Configuration", found};
        }
        if (lower.equals("geolocation.svc/ip/")) {
            JSONObject location = new JSONObject(document.getJSONObject("geoLocation").toString());
            return new Object[]{"GeoLocation", location.put("resolvedIP", caller)};
        }
        if (lower.equals("common.svc/serversettings")) {
            return new Object[]{"ServerSettings", new JSONObject().put("serverTimeUTC", "/Date(" + System.currentTimeMillis() + ")/")};
        }
        JSONObject content = document.getJSONObject("content");
        for (Iterator<String> keys = content.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equalsIgnoreCase(path)) {
                return new Object[]{"Items", content.getJSONObject(key)};
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
