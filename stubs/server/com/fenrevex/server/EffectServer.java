package com.fenrevex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's servers (effects, effect maker, update check), which can't be had here.
 * It listens on 127.0.0.1 only, serves the catalogue in stubs/server/effects.txt, checks and makes
 * effects from what it is sent with the JDK's image classes, and serves the files in
 * stubs/server/files and the pictures it made. Run from the project's root:
 * java stubs/server/com/fenrevex/server/EffectServer.java [port]
 */
public class EffectServer {
    static final Path HOME = Paths.get("stubs", "server");

    static class Attribute {
        String className, name, label, defaultValue, helpBlock;
        boolean required;
        Map<String, String> options = new LinkedHashMap<>();
    }

    static class Effect {
        String id, title, thumbnail;
        List<Attribute> attributes = new ArrayList<>();
    }

    private final Map<String, Effect> effects = new LinkedHashMap<>();
    private final Map<String, byte[]> made = new ConcurrentHashMap<>();
    private String[] update;
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        start(port);
        System.out.println("Effect server stand-in on http://127.0.0.1:" + port);
    }

    public static EffectServer start(int port) throws IOException {
        EffectServer server = new EffectServer();
        Effect effect = null;
        for (String line : Files.readAllLines(HOME.resolve("effects.txt"))) {
            String[] f = line.split("\\|", -1);
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            } else if (f[0].equals("update")) {
                server.update = f;
            } else if (f[0].equals("effect")) {
                effect = new Effect();
                effect.id = f[1];
                effect.title = f[2];
                effect.thumbnail = f[3];
                server.effects.put(effect.id, effect);
            } else {
                Attribute a = new Attribute();
                a.className = f[0];
                a.name = f[1];
                a.label = f[2];
                a.defaultValue = f[3];
                a.helpBlock = f[4];
                a.required = f[5].equals("required");
                for (String option : f[6].isEmpty() ? new String[0] : f[6].split(",")) {
                    a.options.put(option.split("=")[0], option.split("=")[1]);
                }
                effect.attributes.add(a);
            }
        }
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals("/api/effects")) {
                json(ex, list(base));
            } else if (path.equals("/api/effects/made")) {
                json(ex, make(ex, base));
            } else if (path.startsWith("/api/effects/")) {
                Effect effect = effects.get(path.substring("/api/effects/".length()));
                json(ex, effect == null ? "{\"code\":404,\"msg\":\"No such effect.\"}" : detail(effect));
            } else if (path.equals("/api/android/checkUpdate")) {
                String query = ex.getRequestURI().getRawQuery();
                String version = URLDecoder.decode(query == null ? "" : query.replaceFirst("^.*version=", "").replaceFirst("&.*$", ""), "UTF-8");
                StringBuilder body = new StringBuilder();
                for (int i = 3; i < update.length; i++) {
                    body.append(i > 3 ? "," : "").append(q(update[i]));
                }
                json(ex, "{\"code\":200,\"isUpdate\":" + (compare(version, update[1]) < 0) + ",\"version\":" + q(update[1])
                        + ",\"apk\":" + q(base + "/files/" + update[2]) + ",\"updateBody\":[" + body + "]}");
            } else if (path.startsWith("/files/") && Files.isRegularFile(HOME.resolve("files").resolve(Paths.get(path).getFileName()))) {
                send(ex, 200, Files.readAllBytes(HOME.resolve("files").resolve(Paths.get(path).getFileName())), type(path));
            } else if (path.startsWith("/made/") && made.containsKey(path)) {
                send(ex, 200, made.get(path), "image/png");
            } else {
                send(ex, 404, "Not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private String list(String base) {
        StringBuilder data = new StringBuilder();
        for (Effect e : effects.values()) {
            String thumbnail = q(base + "/files/" + e.thumbnail);
            data.append(data.length() > 0 ? "," : "").append("{\"id\":").append(e.id).append(",\"title\":").append(q(e.title))
                    .append(",\"thumbnail\":").append(thumbnail).append(",\"thumbnail_500\":").append(thumbnail)
                    .append(",\"thumbnail_300\":").append(thumbnail).append(",\"thumbnail_100\":").append(thumbnail)
                    .append(",\"effectUrl\":").append(q(base + "/api/effects/" + e.id)).append("}");
        }
        return "{\"total\":" + effects.size() + ",\"next_page_url\":null,\"data\":[" + data + "]}";
    }

    private String detail(Effect effect) {
        StringBuilder attributes = new StringBuilder();
        for (Attribute a : effect.attributes) {
            attributes.append(attributes.length() > 0 ? "," : "").append("{\"name\":").append(q(a.name))
                    .append(",\"label\":").append(q(a.label)).append(",\"defaultValue\":").append(q(a.defaultValue))
                    .append(",\"className\":").append(q(a.className)).append(",\"helpBlock\":").append(q(a.helpBlock));
            if (!a.options.isEmpty()) {
                StringBuilder options = new StringBuilder();
                for (Map.Entry<String, String> o : a.options.entrySet()) {
                    options.append(options.length() > 0 ? "," : "").append(q(o.getKey())).append(":").append(q(o.getValue()));
                }
                attributes.append(",\"data\":{\"default\":").append(a.defaultValue).append(",\"data\":{").append(options).append("}}");
            }
            attributes.append("}");
        }
        return "{\"code\":200,\"msg\":\"\",\"data\":{\"attributes\":[" + attributes + "]}}";
    }

    /** Checks the sent form against the effect's attributes, then makes and keeps its picture. */
    private String make(HttpExchange ex, String base) throws IOException {
        Map<String, byte[]> parts = parts(ex);
        Effect effect = effects.get(text(parts.get("id")));
        if (effect == null) {
            return "{\"code\":404,\"msg\":\"No such effect.\"}";
        }
        StringBuilder errors = new StringBuilder();
        List<BufferedImage> images = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (Attribute a : effect.attributes) {
            byte[] part = parts.get(a.name);
            String value = text(part);
            String error = null;
            if (a.className.equals("ImageInput")) {
                BufferedImage image = part == null || part.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(part));
                if (image != null) {
                    images.add(image);
                } else if (part != null && part.length > 0) {
                    error = "The " + a.label + " must be an image.";
                } else if (a.required) {
                    error = "The " + a.label + " field is required.";
                }
            } else if (a.className.equals("DropdownInput") && !a.options.containsKey(value)) {
                error = "The selected " + a.label + " is invalid.";
            } else if (a.required && value.trim().isEmpty()) {
                error = "The " + a.label + " field is required.";
            } else if (a.className.equals("TextInput") && !value.isEmpty()) {
                texts.add(value);
            }
            if (error != null) {
                errors.append(errors.length() > 0 ? "," : "").append(q(a.name)).append(":[").append(q(error)).append("]");
            }
        }
        if (errors.length() > 0) {
            return "{\"code\":10000,\"msg\":\"The given data was invalid.\",\"data\":{" + errors + "}}";
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture(images, "2".equals(text(parts.get("tone"))), texts), "png", png);
        String name = "/made/" + UUID.randomUUID() + ".png";
        made.put(name, png.toByteArray());
        return "{\"code\":200,\"msg\":\"\",\"data\":{\"userImageUri\":" + q(base + name) + "}}";
    }

    /** The pictures side by side in grey (or its negative), with the texts written on them. */
    static BufferedImage picture(List<BufferedImage> images, boolean negative, List<String> texts) {
        int width = 0, height = 0;
        for (BufferedImage image : images) {
            width += image.getWidth();
            height = Math.max(height, image.getHeight());
        }
        BufferedImage out = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        int x = 0;
        for (BufferedImage image : images) {
            g.drawImage(image, x, 0, null);
            x += image.getWidth();
        }
        for (int px = 0; px < out.getWidth(); px++) {
            for (int py = 0; py < out.getHeight(); py++) {
                Color c = new Color(out.getRGB(px, py));
                int grey = (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000;
                grey = negative ? 255 - grey : grey;
                out.setRGB(px, py, new Color(grey, grey, grey).getRGB());
            }
        }
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, out.getHeight() / 10)));
        for (int i = 0; i < texts.size(); i++) {
            g.drawString(texts.get(i), 8, out.getHeight() - 8 - i * g.getFont().getSize());
        }
        g.dispose();
        return out;
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, byte[]> parts(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        // with a CRLF before it, the first delimiter reads like the others
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write('\r');
        buffer.write('\n');
        ex.getRequestBody().transferTo(buffer);
        byte[] body = buffer.toByteArray();
        byte[] delimiter = ("\r\n--" + type.replaceFirst("^.*boundary=\"?([^\";]*)\"?.*$", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile(";\\s*name=\"([^\"]*)\"");
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int next = indexOf(body, delimiter, start + delimiter.length);
            int headersEnd = indexOf(body, blank, start + delimiter.length);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Matcher m = name.matcher(new String(body, start + delimiter.length, headersEnd - start - delimiter.length, StandardCharsets.UTF_8));
            if (m.find()) {
                parts.put(m.group(1), Arrays.copyOfRange(body, headersEnd + blank.length, next));
            }
            start = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Compares dotted version numbers: "1.9" is older than "1.10". */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }

    private static String text(byte[] part) {
        return part == null ? "" : new String(part, StandardCharsets.UTF_8);
    }

    private static String type(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    /** A JSON string. */
    static String q(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    private static void json(HttpExchange ex, String json) throws IOException {
        send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
