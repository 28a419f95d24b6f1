/*
 * Stand-in for the app's server, which can't be had here: a small working replacement on this
 * machine (127.0.0.1, the port in the app's base_url string resource). It answers every call in
 * service/VidStatusService.java from its data file, vidstatus-data.json, with real filtering,
 * ordering and paging, as {"data": ...} bodies keyed by the model classes' field names, and serves
 * each video's image (a small PNG) and file. Plays and downloads are counted while it runs.
 * Started by the tests, by .ci/run and by the start command (run-app); main() runs it alone.
 */
package vidstatus.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class VidStatusServer {
    /** The port of the app's base_url (res/values/strings.xml). */
    public static final int PORT = 18089;

    private static HttpServer server;

    private final JsonObject data;
    private final List<JsonObject> videos = new ArrayList<>();

    private VidStatusServer() {
        data = new JsonParser().parse(new InputStreamReader(
                VidStatusServer.class.getResourceAsStream("/vidstatus-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement video : data.getAsJsonArray("videos")) videos.add(video.getAsJsonObject());
    }

    public static void main(String[] args) throws IOException {
        if (!start()) throw new BindException("Port " + PORT + " is taken");
        System.out.println("Server stand-in on http://127.0.0.1:" + PORT + "/api/");
    }

    /** Starts the server once; false when the port already answers (another loader or process started it). */
    public static synchronized boolean start() throws IOException {
        if (server != null) return true;
        HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException alreadyRunning) {
            return false;
        }
        VidStatusServer handler = new VidStatusServer();
        created.createContext("/", handler::handle);
        created.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "vidstatus-server");
            thread.setDaemon(true);
            return thread;
        }));
        created.start();
        server = created;
        return true;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            synchronized (this) {
                if (path[0].equals("media")) {
                    media(exchange, path);
                } else if (path[0].equals("api") && path.length > 1) {
                    JsonElement reply = api(exchange.getRequestMethod(), path, query, base);
                    if (reply == null) {
                        send(exchange, 404, "application/json", "{\"data\":null}".getBytes(StandardCharsets.UTF_8));
                    } else {
                        JsonObject body = new JsonObject();
                        body.add("data", reply);
                        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
                    }
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement api(String method, String[] path, Map<String, String> query, String base) {
        String head = path[1];
        int length = path.length;
        if (method.equals("POST")) {
            // POST videos/{id}/played
            if (head.equals("videos") && length == 4 && path[3].equals("played")) {
                JsonObject video = video(path[2]);
                if (video == null) return null;
                video.addProperty("plays", video.get("plays").getAsInt() + 1);
                JsonObject played = new JsonObject();
                played.addProperty("id", path[2]);
                played.addProperty("plays", video.get("plays").getAsInt());
                return played;
            }
            return null;
        }
        switch (head) {
            case "latest-release":
                return data.get("latest_release");
            case "combined-videos":
                return combined(v -> true, query, base);
            case "categories":
                if (length == 2) return categories(data.getAsJsonArray("categories"), c -> true, base);
                int categoryId = Integer.parseInt(path[2]);
                Predicate<JsonObject> inCategory = v -> v.get("category").getAsInt() == categoryId;
                if (length == 4 && path[3].equals("sub-categories")) {
                    return categories(data.getAsJsonArray("sub_categories"), c -> c.get("category").getAsInt() == categoryId, base);
                }
                if (length == 4 && path[3].equals("combined-videos")) return combined(inCategory, query, base);
                if (length == 4 && path[3].equals("videos")) return videoList(inCategory, query, base);
                return null;
            case "sub-categories":
                if (length != 4 || !path[3].equals("videos")) return null;
                int subCategoryId = Integer.parseInt(path[2]);
                return videoList(v -> v.has("sub_category") && v.get("sub_category").getAsInt() == subCategoryId, query, base);
            case "videos":
                if (length == 2) return videoList(v -> true, query, base);
                JsonObject video = video(path[2]);
                if (video == null) return null;
                if (length == 3) return out(video, base);
                if (length == 4 && path[3].equals("recommendations")) {
                    Map<String, String> trending = new HashMap<>(query);
                    trending.put("order_by", "2");
                    return videoList(v -> v != video, trending, base);
                }
                return null;
            default:
                return null;
        }
    }

    /** Filters by is_featured and search (name contains, any case), orders by order_by, pages by skip and limit. */
    private JsonArray videoList(Predicate<JsonObject> filter, Map<String, String> query, String base) {
        String search = query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        boolean featured = "1".equals(query.get("is_featured"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : videos) {
            if (!filter.test(video)) continue;
            if (featured && !video.has("featured")) continue;
            if (!video.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search)) continue;
            found.add(video);
        }
        found.sort(order(Integer.parseInt(query.getOrDefault("order_by", "1"))));
        int skip = Math.min(found.size(), Integer.parseInt(query.getOrDefault("skip", "0")));
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(found.size())));
        JsonArray page = new JsonArray();
        for (JsonObject video : found.subList(skip, Math.min(found.size(), skip + limit))) page.add(out(video, base));
        return page;
    }

    /** 1 newest, 2 trending (most played), 3 most downloaded; ties by id. */
    private static Comparator<JsonObject> order(int orderBy) {
        String key = orderBy == 2 ? "plays" : orderBy == 3 ? "downloads" : "created";
        Comparator<JsonObject> byKey = orderBy == 1
                ? Comparator.comparing(v -> v.get(key).getAsString())
                : Comparator.comparingInt(v -> v.get(key).getAsInt());
        return byKey.reversed().thenComparing(v -> v.get("id").getAsString());
    }

    private JsonObject combined(Predicate<JsonObject> filter, Map<String, String> query, String base) {
        JsonObject combined = new JsonObject();
        String[][] lists = {{"featured", "1"}, {"new_videos", "1"}, {"trending", "2"}, {"popular", "3"}};
        for (String[] list : lists) {
            Map<String, String> listQuery = new HashMap<>(query);
            listQuery.put("order_by", list[1]);
            if (list[0].equals("featured")) listQuery.put("is_featured", "1");
            combined.add(list[0], videoList(filter, listQuery, base));
        }
        return combined;
    }

    private static JsonArray categories(JsonArray all, Predicate<JsonObject> filter, String base) {
        JsonArray found = new JsonArray();
        for (JsonElement element : all) {
            JsonObject category = element.getAsJsonObject();
            if (!filter.test(category)) continue;
            JsonObject out = new JsonObject();
            out.addProperty("id", category.get("id").getAsInt());
            out.addProperty("name", category.get("name").getAsString());
            out.addProperty("image", base + "/media/category-" + category.get("id").getAsInt() + ".png");
            found.add(out);
        }
        return found;
    }

    private JsonObject video(String id) {
        for (JsonObject video : videos) if (video.get("id").getAsString().equals(id)) return video;
        return null;
    }

    private static JsonObject out(JsonObject video, String base) {
        String id = video.get("id").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", video.get("name").getAsString());
        out.addProperty("image_url", base + "/media/video-" + id + ".png");
        out.addProperty("video_url", base + "/media/video-" + id + ".mp4");
        out.addProperty("download_url", base + "/media/download-" + id + ".mp4");
        out.addProperty("downloads_count", video.get("downloads").getAsInt());
        return out;
    }

    /** media/video-ID.png, media/category-ID.png, media/video-ID.mp4 and media/download-ID.mp4 (which counts a download). */
    private void media(HttpExchange exchange, String[] path) throws IOException {
        String name = path.length == 2 ? path[1] : "";
        String id = name.replaceAll("^(video|download|category)-|\\.(png|mp4)$", "");
        JsonObject video = name.startsWith("category-") ? null : video(id);
        if (name.endsWith(".png") && (video != null || name.startsWith("category-"))) {
            send(exchange, 200, "image/png", png(160, 90, name.hashCode()));
        } else if (name.endsWith(".mp4") && video != null) {
            if (name.startsWith("download-")) video.addProperty("downloads", video.get("downloads").getAsInt() + 1);
            send(exchange, 200, "video/mp4", videoBytes(id));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** A file of 64 KiB whose bytes follow from the video id. */
    private static byte[] videoBytes(String id) {
        byte[] bytes = new byte[64 * 1024];
        int seed = id.hashCode();
        for (int i = 0; i < bytes.length; i++) {
            seed = seed * 1103515245 + 12345;
            bytes[i] = (byte) (seed >>> 16);
        }
        return bytes;
    }

    /** A solid-colour PNG. */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) deflater.write(row);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        for (int value : new int[]{width, height}) header.write(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        int length = body.length;
        png.write(new byte[]{(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(typeBytes);
        png.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        long value = crc.getValue();
        png.write(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
