// Stand-in for the backend's form parsing (part of the local backend replacement): multipart/form-data bodies.
package com.beldaza.flatalk.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a multipart/form-data body into text parts and file parts. A text part may come plain (scalars converter)
 * or JSON-quoted (Gson converter): a part sent as JSON, or with no type and in quotes, is unquoted. Repeated names
 * (post_ids[], user_ids[]) keep every value in order.
 */
final class Multipart {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private Multipart() {}

    static void parse(byte[] body, String contentType, Map<String, List<String>> parts, Map<String, byte[]> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) return;
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipLineEnd(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            part(body, start, end, parts, files);
            pos = next;
        }
    }

    private static void part(byte[] body, int start, int end, Map<String, List<String>> parts, Map<String, byte[]> files) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int dataStart = headerEnd + 4;
        if (headerEnd < 0 || headerEnd > end) {
            headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            dataStart = headerEnd + 2;
            if (headerEnd < 0 || headerEnd > end) return;
        }
        String name = null;
        boolean isFile = false;
        String type = "";
        for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r?\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                Matcher m = NAME.matcher(line);
                if (m.find()) name = m.group(1);
                isFile = lower.contains("filename=");
            } else if (lower.startsWith("content-type:")) {
                type = lower.substring("content-type:".length()).trim();
            }
        }
        if (name == null) return;
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (isFile) {
            files.put(name, data);
            return;
        }
        String text = new String(data, StandardCharsets.UTF_8);
        boolean quoted = text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"");
        if (type.contains("json") || (type.isEmpty() && quoted)) text = unquote(text);
        parts.computeIfAbsent(name, k -> new ArrayList<>()).add(text);
    }

    private static String unquote(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonPrimitive() ? e.getAsString() : e.isJsonNull() ? "" : text;
        } catch (RuntimeException e) {
            return text;
        }
    }

    private static int skipLineEnd(byte[] body, int i) {
        if (i < body.length && body[i] == '\r') i++;
        if (i < body.length && body[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
