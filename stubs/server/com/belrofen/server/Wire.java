/*
 * Part of the replacement of the app's backend server (see ReplacementServer): small wire helpers
 * for JSON fields, query strings, cookies, multipart bodies and the captcha image.
 */
package com.belrofen.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Wire {

    static final SecureRandom RANDOM = new SecureRandom();

    private Wire() {
    }

    /** Field by name; the app's beans are PascalCase or camelCase, so a case-blind match is the fallback. */
    static JsonElement get(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e == null) {
            for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                if (en.getKey().equalsIgnoreCase(key)) {
                    e = en.getValue();
                    break;
                }
            }
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String key) {
        return parseLong(str(o, key));
    }

    static int num(JsonObject o, String key) {
        return (int) lng(o, key);
    }

    /** Booleans arrive as true/false or as 0/1. */
    static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return "true".equalsIgnoreCase(s) || parseLong(s) != 0;
    }

    static long parseLong(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim()); // whole numbers exactly: ids above 2^53 do not fit a double
        } catch (NumberFormatException notWhole) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** Ids joined by commas, e.g. "12,34" (blank pieces skipped). */
    static List<Long> ids(String joined) {
        List<Long> out = new ArrayList<>();
        if (joined != null) {
            for (String p : joined.split(",")) {
                long id = parseLong(p);
                if (id != 0 && !out.contains(id)) {
                    out.add(id);
                }
            }
        }
        return out;
    }

    static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Raw query; values are decoded when they are valid percent-encoding and kept as sent otherwise. */
    static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k).toLowerCase(Locale.ROOT), decode(v));
        }
        return out;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Cookie header "a=1; b=2" → map. */
    static Map<String, String> cookies(String header) {
        Map<String, String> out = new LinkedHashMap<>();
        if (header != null) {
            for (String piece : header.split(";")) {
                int eq = piece.indexOf('=');
                if (eq > 0) {
                    out.put(piece.substring(0, eq).trim(), piece.substring(eq + 1).trim());
                }
            }
        }
        return out;
    }

    /** Hex of random bytes: usable as a cookie value (no '=' or ';'). */
    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String fileName;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8).trim();
        }
    }

    /**
     * multipart/form-data as the app writes it: "BOUNDARY=" in any case, an optional CRLF before
     * the first delimiter, and part headers that are not checked (one is spelt "Content-Lenght").
     */
    static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        if (contentType == null) {
            return parts;
        }
        int at = contentType.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = indexOf(body, delim, 0); i >= 0; i = indexOf(body, delim, i + delim.length)) {
            marks.add(i);
        }
        for (int m = 0; m + 1 < marks.size(); m++) {
            int start = marks.get(m) + delim.length;
            int next = marks.get(m + 1);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                continue;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            Part p = new Part();
            p.name = headerParam(head, "name");
            p.fileName = headerParam(head, "filename");
            p.data = new byte[Math.max(0, end - headEnd - 4)];
            System.arraycopy(body, headEnd + 4, p.data, 0, p.data.length);
            parts.add(p);
        }
        return parts;
    }

    private static String headerParam(String head, String param) {
        String lower = head.toLowerCase(Locale.ROOT);
        int i = lower.indexOf("; " + param + "=\"");
        if (i < 0) {
            return null;
        }
        int s = i + param.length() + 4;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // Seven-segment masks for 0-9: bits a b c d e f g.
    private static final int[] SEGMENTS = {0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};

    /** PNG of the code drawn as seven-segment digits with a few noise dots (needs no fonts). */
    static byte[] captchaPng(String code) {
        int w = 30 * code.length() + 20, h = 50;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                img.setRGB(x, y, 0xF4F4F4);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int mask = SEGMENTS[code.charAt(i) - '0'];
            int ox = 12 + 30 * i, oy = 8 + RANDOM.nextInt(5);
            int color = 0x202060 + RANDOM.nextInt(0x60);
            // a, b, c, d, e, f, g as rectangles {x, y, w, h} in a 18x32 cell.
            int[][] seg = {{2, 0, 14, 3}, {15, 1, 3, 15}, {15, 16, 3, 15}, {2, 29, 14, 3},
                    {0, 16, 3, 15}, {0, 1, 3, 15}, {2, 15, 14, 3}};
            for (int s = 0; s < 7; s++) {
                if ((mask & (0x40 >> s)) != 0) {
                    fill(img, ox + seg[s][0], oy + seg[s][1], seg[s][2], seg[s][3], color);
                }
            }
        }
        for (int i = 0; i < 120; i++) {
            img.setRGB(RANDOM.nextInt(w), RANDOM.nextInt(h), RANDOM.nextInt(0xFFFFFF));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void fill(BufferedImage img, int x, int y, int w, int h, int rgb) {
        for (int i = x; i < x + w && i < img.getWidth(); i++) {
            for (int j = y; j < y + h && j < img.getHeight(); j++) {
                img.setRGB(i, j, rgb);
            }
        }
    }
}
