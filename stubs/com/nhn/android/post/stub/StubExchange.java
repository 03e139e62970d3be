// Stand-in for the service's servers (not the real service): one request of PostServerStub, parsed, and its answer.
package com.nhn.android.post.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the query, a form, multipart or JSON body into {@link #params} and {@link #files}; writes JSON, XML,
 * HTML or bytes back.
 */
final class StubExchange {

    static final ObjectMapper JSON = new ObjectMapper();

    static final class Part {
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final HttpExchange ex;
    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();
    final byte[] body;
    /** True when the body is neither a form, multipart nor JSON: then it is the uploaded data itself. */
    final boolean rawBody;
    JsonNode json;
    /** The route (lower case) that PostServerStub chose for this request. */
    String key;

    StubExchange(HttpExchange ex) throws IOException {
        this.ex = ex;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getRawPath();
        parseForm(ex.getRequestURI().getRawQuery());
        body = readAll(ex.getRequestBody());
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        boolean raw = false;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(type.contains("boundary=") ? header("Content-Type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1") : "");
        } else if (body.length > 0 && (type.contains("json") || body[0] == '{')) {
            try {
                json = JSON.readTree(body);
                for (Iterator<Map.Entry<String, JsonNode>> it = json.fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> e = it.next();
                    params.putIfAbsent(e.getKey(), e.getValue().isValueNode() ? e.getValue().asText() : e.getValue().toString());
                }
            } catch (IOException ignored) {
                raw = true;
            }
        } else {
            raw = body.length > 0;
        }
        rawBody = raw;
    }

    /** The first of the given parameters that is present. */
    String param(String... names) {
        for (String n : names) {
            if (params.get(n) != null) {
                return params.get(n);
            }
        }
        return null;
    }

    String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    long longParam(String name, long def) {
        try {
            return Long.parseLong(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private String type() {
        String t = header("Content-Type");
        return t == null ? "application/octet-stream" : t;
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    String cookie(String name) {
        String all = header("Cookie");
        if (all == null) {
            return null;
        }
        for (String c : all.split(";")) {
            int eq = c.indexOf('=');
            if (eq > 0 && c.substring(0, eq).trim().equals(name)) {
                return c.substring(eq + 1).trim();
            }
        }
        return null;
    }

    /** The first uploaded file, whatever its field name. */
    Part file() {
        return !files.isEmpty() ? files.values().iterator().next()
                : rawBody ? new Part(param("fn", "filename"), type(), body) : null;
    }

    /** This server's own address as the client reached it, e.g. http://127.0.0.1:18080. */
    String base() {
        String host = header("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    void json(Object value) throws IOException {
        send(200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(value));
    }

    void xml(String xml) throws IOException {
        send(200, "application/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
    }

    void html(String title, String ogImage, String bodyHtml) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title>"
                + "<meta property=\"og:title\" content=\"" + esc(title) + "\">"
                + "<meta property=\"og:description\" content=\"" + esc(bodyHtml.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()) + "\">"
                + (ogImage == null ? "" : "<meta property=\"og:image\" content=\"" + esc(ogImage) + "\">")
                + "</head><body>" + bodyHtml + "</body></html>";
        send(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    void redirect(String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        send(302, "text/plain", new byte[0]);
    }

    void send(int status, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** An XML element: a map gives child elements, a list repeats the element for each entry, anything else is text. */
    static String el(String name, Object value) {
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (List<?>) value) {
                sb.append(el(name, o));
            }
            return sb.toString();
        }
        StringBuilder sb = new StringBuilder("<").append(name).append('>');
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(el(String.valueOf(e.getKey()), e.getValue()));
            }
        } else if (value != null) {
            sb.append(esc(String.valueOf(value)));
        }
        return sb.append("</").append(name).append('>').toString();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!k.isEmpty()) {
                params.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
            String name = headers.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.matches("(?is).*filename=\"[^\"]*\".*")) {
                String fileName = decode(headers.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1"));
                String ct = headers.matches("(?is).*content-type:\\s*([^\\r\\n]+).*")
                        ? headers.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "application/octet-stream";
                files.put(name, new Part(fileName, ct, data));
            } else {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
