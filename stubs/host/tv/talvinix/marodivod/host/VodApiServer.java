// Stands in for the VOD back end: the REST API under /api/ (all TalvinixVODApi paths) and the
// video files under /media/, served in-process on 127.0.0.1 from /vod-data.json.
package tv.talvinix.marodivod.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves a JSON API under /api/ and generated video bodies under /media/ over HTTP on the loopback
 * address, answering from JSON data read once from the classpath resource /vod-data.json at
 * construction. start binds a free port with daemon worker threads and records baseUrl; served
 * uses that baseUrl to add link fields to each video, so video and videos are meant to be called
 * after start, since before it the links begin with "null". Every request goes through handle,
 * which counts /api/ calls. The failing and mediaFailing flags, which other threads may set at any
 * time, turn /api/ and /media/ answers into 500s.
 */
public final class VodApiServer {
    /** System property the app's RestRepository reads its endpoint from. */
    public static final String ENDPOINT_PROPERTY = "talvinix.api.endpoint";

    private static final Pattern VIDEO = Pattern.compile("/api/videos/(\\d+)/?");
    private static final Pattern CATEGORY_VIDEOS = Pattern.compile("/api/categories/(\\d+)/videos/?");
    private static final Pattern MEDIA = Pattern.compile("/media/([\\w-]+)-(hq|lq)\\.mp4");
    private static final Pattern PAGE = Pattern.compile("(?:^|&)page=([^&]*)");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject data;
    private final AtomicInteger apiRequests = new AtomicInteger();
    private volatile boolean failing, mediaFailing;
    private HttpServer server;
    private String baseUrl;

    public VodApiServer() {
        try (Reader r = new InputStreamReader(VodApiServer.class.getResourceAsStream("/vod-data.json"),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /vod-data.json", e);
        }
    }

    /** Starts a server and points the app at it through {@link #ENDPOINT_PROPERTY}. */
    public static VodApiServer startAndSetEndpoint() {
        VodApiServer s = new VodApiServer();
        s.start();
        System.setProperty(ENDPOINT_PROPERTY, s.endpoint());
        return s;
    }

    /** Starts on a free port; returns the base URL "http://127.0.0.1:PORT". */
    public synchronized String start() {
        if (server != null) return baseUrl;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "vod-api-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    /** Stops the server; clears {@link #ENDPOINT_PROPERTY} if it points here. */
    public synchronized void stop() {
        if (server == null) return;
        if (endpoint().equals(System.getProperty(ENDPOINT_PROPERTY))) System.clearProperty(ENDPOINT_PROPERTY);
        server.stop(0);
        server = null;
    }

    public String baseUrl() { return baseUrl; }

    /** "http://127.0.0.1:PORT/api/", the value for {@link #ENDPOINT_PROPERTY}. */
    public String endpoint() { return baseUrl + "/api/"; }

    /** When true every /api/ call answers 500. */
    public void setFailing(boolean failing) { this.failing = failing; }

    /** When true every /media/ request answers 500. */
    public void setMediaFailing(boolean failing) { this.mediaFailing = failing; }

    /** Number of /api/ requests received so far (failed ones included). */
    public int apiRequestCount() { return apiRequests.get(); }

    /** The video as the API serves it (lien filled in), or null. */
    public JsonObject video(int id) {
        for (JsonObject v : videos()) if (v.get("id").getAsInt() == id) return v;
        return null;
    }

    /** All videos as the API serves them, in data order. */
    public List<JsonObject> videos() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) out.add(served(e.getAsJsonObject()));
        return out;
    }

    private JsonObject served(JsonObject raw) {
        JsonObject v = raw.deepCopy();
        String uuid = v.get("uuid").getAsString();
        v.remove("size_hq");
        v.remove("size_lq");
        v.addProperty("lien", baseUrl + "/media/" + uuid + "-hq.mp4");
        if (raw.has("size_lq")) v.addProperty("lien_low_quality", baseUrl + "/media/" + uuid + "-lq.mp4");
        v.addProperty("vignette", "vignettes/" + uuid + ".jpg");
        v.addProperty("panorama", "panoramas/" + uuid + ".jpg");
        JsonArray thumbs = new JsonArray();
        thumbs.add("thumbnails/" + uuid + ".jpg");
        v.add("thumbnails", thumbs);
        return v;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                media(ex, path);
            } else if (path.startsWith("/api/")) {
                apiRequests.incrementAndGet();
                if (failing) send(ex, 500, "{\"detail\":\"Erreur interne du serveur.\"}");
                else api(ex, path, ex.getRequestURI().getRawQuery());
            } else {
                send(ex, 404, "{\"detail\":\"Pas trouvé.\"}");
            }
        } catch (IOException e) {
            // client went away (e.g. a size probe that reads only the headers)
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, String query) throws IOException {
        List<JsonObject> videos = videos();
        JsonElement answer = null;
        Matcher m;
        if (path.matches("/api/videos/?")) {
            answer = gson.toJsonTree(videos);
        } else if (path.matches("/api/videos/vues/?")) {
            videos.sort((a, b) -> Long.compare(views(b), views(a)));
            answer = gson.toJsonTree(videos);
        } else if (path.matches("/api/videos/a_laffiche/?")) {
            answer = video(data.get("featured").getAsInt());
        } else if ((m = VIDEO.matcher(path)).matches()) {
            answer = video(Integer.parseInt(m.group(1)));
        } else if (path.matches("/api/categories/?")) {
            answer = data.getAsJsonArray("categories");
        } else if ((m = CATEGORY_VIDEOS.matcher(path)).matches()) {
            String title = categoryTitle(Integer.parseInt(m.group(1)));
            if (title != null) {
                List<JsonObject> in = new ArrayList<>();
                for (JsonObject v : videos) if (categoryTitles(v).contains(title)) in.add(v);
                answer = page(in, in.size(), null, null);
            }
        } else if (path.matches("/api/videos_api/?")) {
            int size = data.get("page_size").getAsInt();
            int last = Math.max(1, (videos.size() + size - 1) / size);
            Matcher q = PAGE.matcher(query == null ? "" : query);
            int page = -1;
            try {
                page = q.find() ? Integer.parseInt(q.group(1)) : 1;
            } catch (NumberFormatException ignored) {
            }
            if (page >= 1 && page <= last) {
                String url = baseUrl + "/api/videos_api/?page=";
                answer = page(videos.subList((page - 1) * size, Math.min(videos.size(), page * size)), videos.size(),
                        page < last ? url + (page + 1) : null, page > 1 ? url + (page - 1) : null);
            }
        }
        if (answer == null) send(ex, 404, "{\"detail\":\"Pas trouvé.\"}");
        else send(ex, 200, gson.toJson(answer));
    }

    /** A page as the app's VideoData reads it; count is the total over all pages. */
    private JsonObject page(List<JsonObject> results, int count, String next, String previous) {
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        o.addProperty("next", next);
        o.addProperty("previous", previous);
        o.add("results", gson.toJsonTree(results));
        return o;
    }

    private static long views(JsonObject v) {
        return Long.parseLong(v.get("view_count").getAsString().trim());
    }

    private static List<String> categoryTitles(JsonObject v) {
        return Arrays.asList(v.get("categorie_list").getAsString().trim().split("\\s*,\\s*"));
    }

    private String categoryTitle(int id) {
        for (JsonElement c : data.getAsJsonArray("categories"))
            if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject().get("title").getAsString();
        return null;
    }

    private void media(HttpExchange ex, String path) throws IOException {
        Matcher m = MEDIA.matcher(path);
        long size = -1;
        if (m.matches()) {
            for (JsonElement e : data.getAsJsonArray("videos")) {
                JsonObject v = e.getAsJsonObject();
                String key = "size_" + m.group(2);
                if (v.get("uuid").getAsString().equals(m.group(1)) && v.has(key)) size = v.get(key).getAsLong();
            }
        }
        if (size < 0 || mediaFailing) {
            send(ex, size < 0 ? 404 : 500, "");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", Long.toString(size));
        ex.sendResponseHeaders(200, head ? -1 : size);
        if (head) return;
        OutputStream out = ex.getResponseBody();
        byte[] buf = new byte[65536];
        for (long done = 0; done < size; ) {
            int n = (int) Math.min(buf.length, size - done);
            for (int i = 0; i < n; i++) buf[i] = patternByte(done + i);
            out.write(buf, 0, n);
            done += n;
        }
    }

    /** Byte {@code offset} of every served video file (a fixed, repeating pattern). */
    public static byte patternByte(long offset) {
        return (byte) (offset * 31 % 251);
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean none = bytes.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, none ? -1 : bytes.length);
        if (!none) ex.getResponseBody().write(bytes);
    }
}
