/*
 * Stand-in for the lecture REST API and its video host (the institute's lecture server and CDN),
 * which can't be had here. An HttpServer on 127.0.0.1 (port 0) answers from the user, the
 * lectures and the partner tokens it holds (stubs/lecture/lectures.json, loaded afresh by each
 * start()) and from what the app posts to it:
 * - GET /api/videos/{vid}: the details (401 unAuthorized when the user isn't enrolled, 403
 *   maxViewsConsumed once the user's views reach the lecture's quota, 404 for an unknown id);
 *   /api/topictracks/{ttid}/video (its latest lecture); /api/videos/{vid}/playpaths (counts a
 *   view); /api/recently-watched (by the last progress posted); /api/recommendations (enrolled
 *   lectures not watched, most viewed first); /api/user; /api/videos/{vid}/questions;
 *   /api/topictracks/{ttid}/comments (the recorded chat of its live streams);
 *   /api/topics/{id}/videos (the lectures of a topic track, or of a free-content collection).
 * - POST, each kept in posts: progress (puts the lecture first in recently watched), rating
 *   (answers the new average), topic, notepads (notes, bookmarks and questions join the details),
 *   download (its status), token (a play token for a partner token it holds, else 401
 *   unAuthorized); any other path (error and playback reports, plan topics) is only kept.
 * - HLS playlists made from each lecture's duration (three variants, 10 s segments) and segments,
 *   thumbnails and slide images from small files it holds; a lecture whose recording is "missing"
 *   answers 404 there.
 */
package stubs.lecture;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's HTTP calls from the lecture data held in memory. handle reads each exchange and
 * parses a POST body into fields: a JSON body goes in whole under "json", any other body is split
 * into URL-encoded pairs. For a GET, handle takes the token from a "Bearer " Authorization header,
 * then from the query's token, else "guest". It then calls post or route while holding the
 * instance lock, so the lecture map and counters change one request at a time. route tries each
 * path pattern in turn and answers 404 when none matches; refused checks, in order, for a missing
 * lecture, then enrollment, then the view quota. A RuntimeException while handling becomes a 500
 * serverError answer, and an empty body is sent with length -1. A single server is kept in the
 * static running field, so each later start() keeps its port and only reloads the data and clears
 * posts. The token is written into every playlist and segment URL; a 25 s lecture gets three
 * segments (10, 10 and 5 s), so only seg0 to seg2 answer.
 */
public final class LectureApi {

    /** One POST as the app sent it: the path and its form fields (a JSON body under "json"). */
    public static final class Posted {
        public final String path;
        public final Map<String, String> fields;

        Posted(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }
    }

    private record Answer(int status, String type, byte[] body) {
    }

    private static final int SEGMENT_SECONDS = 10;
    private static final String[][] VARIANTS = {
            {"720p", "1200000", "1280x720"}, {"480p", "600000", "854x480"}, {"240p", "250000", "426x240"}};
    /** What the held lecture data has beyond the details the API gives out. */
    private static final String[] NOT_DETAILS = {"duration", "views", "myViews", "maxViews", "thumb",
            "watched", "downloaded", "ratings", "enrolled", "recording", "comments", "questions"};
    private static LectureApi running;

    public final List<Posted> posts = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final Map<Long, JsonObject> lectures = new LinkedHashMap<>();
    private final List<String> partners = new ArrayList<>();
    private JsonObject user;
    private int watchOrder;
    private int lastId = 100;

    /** Starts the server once; each call gives it its held data afresh. */
    public static synchronized LectureApi start() throws IOException {
        if (running == null) {
            running = new LectureApi();
        }
        running.load();
        return running;
    }

    private LectureApi() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "lecture-api");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    private synchronized void load() throws IOException {
        JsonObject data;
        try (Reader in = new InputStreamReader(resource("lectures.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        user = data.getAsJsonObject("user");
        lectures.clear();
        partners.clear();
        data.getAsJsonArray("partners").forEach(partner -> partners.add(partner.getAsString()));
        posts.clear();
        watchOrder = 0;
        for (JsonElement element : data.getAsJsonArray("lectures")) {
            JsonObject lecture = element.getAsJsonObject();
            lectures.put(lecture.get("vid").getAsLong(), lecture);
            if (lecture.has("watched")) {
                watchOrder = Math.max(watchOrder, lecture.getAsJsonObject("watched").get("order").getAsInt());
            }
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The lectures whose download the app last reported complete. */
    public synchronized List<Long> downloaded() {
        List<Long> ids = new ArrayList<>();
        for (JsonObject lecture : lectures.values()) {
            if (lecture.has("downloaded") && lecture.get("downloaded").getAsBoolean()) {
                ids.add(lecture.get("vid").getAsLong());
            }
        }
        return ids;
    }

    /** A lecture's details as GET /api/videos/{vid} gives them. */
    public synchronized String details(long vid) {
        return details(lectures.get(vid)).toString();
    }

    // ---- the exchange

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> fields = fields(exchange);
                synchronized (this) {
                    answer = post(path, fields);
                }
            } else {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") && auth.length() > 7
                        ? auth.substring(7) : query.getOrDefault("token", "guest");
                synchronized (this) {
                    answer = get(path, token);
                }
            }
        } catch (RuntimeException e) {
            answer = error(500, "serverError", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type());
        exchange.sendResponseHeaders(answer.status(), answer.body().length == 0 ? -1 : answer.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body());
        }
    }

    private static Map<String, String> fields(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            return Collections.singletonMap("json", body);
        }
        return query(body);
    }

    private static Map<String, String> query(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static Matcher match(String regex, String path) {
        Matcher matcher = Pattern.compile(regex).matcher(path);
        return matcher.matches() ? matcher : null;
    }

    private static Answer json(JsonElement json) {
        return new Answer(200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Answer error(int status, String key, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", key);
        body.addProperty("message", message);
        return new Answer(status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Answer text(String type, String text) {
        return new Answer(200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static Answer file(String type, String name) throws IOException {
        try (InputStream in = resource(name)) {
            return new Answer(200, type, in.readAllBytes());
        }
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = LectureApi.class.getResourceAsStream("/stubs/lecture/" + name);
        if (in == null) {
            throw new IOException("missing stand-in data " + name);
        }
        return in;
    }

    // ---- GET

    private Answer get(String path, String token) {
        try {
            return route(path, token);
        } catch (IOException e) {
            return error(500, "serverError", e.getMessage());
        }
    }

    private Answer route(String path, String token) throws IOException {
        Matcher m;
        if (path.equals("/api/user")) {
            JsonObject profile = user.deepCopy();
            profile.addProperty("instance", baseUrl());
            return json(profile);
        } else if (path.equals("/api/recently-watched")) {
            List<JsonObject> watched = new ArrayList<>();
            for (JsonObject lecture : lectures.values()) {
                if (lecture.has("watched")) {
                    watched.add(lecture);
                }
            }
            watched.sort((a, b) -> order(b) - order(a));
            return json(cards(watched));
        } else if (path.equals("/api/recommendations")) {
            List<JsonObject> unwatched = new ArrayList<>();
            for (JsonObject lecture : lectures.values()) {
                if (!lecture.has("watched") && enrolled(lecture)) {
                    unwatched.add(lecture);
                }
            }
            unwatched.sort((a, b) -> b.get("views").getAsInt() - a.get("views").getAsInt());
            return json(cards(unwatched));
        } else if ((m = match("/api/videos/(\\d+)", path)) != null) {
            JsonObject lecture = lectures.get(Long.parseLong(m.group(1)));
            Answer refused = refused(lecture);
            return refused != null ? refused : json(details(lecture));
        } else if ((m = match("/api/topictracks/(\\d+)/video", path)) != null) {
            JsonObject latest = null;
            for (JsonObject lecture : lectures.values()) {
                if (lecture.get("ttid").getAsString().equals(m.group(1))
                        && (latest == null || seqNo(lecture) > seqNo(latest))) {
                    latest = lecture;
                }
            }
            Answer refused = refused(latest);
            return refused != null ? refused : json(details(latest));
        } else if ((m = match("/api/videos/(\\d+)/playpaths", path)) != null) {
            JsonObject lecture = lectures.get(Long.parseLong(m.group(1)));
            Answer refused = refused(lecture);
            if (refused != null) {
                return refused;
            }
            add(lecture, "views", 1);
            add(lecture, "myViews", 1);
            JsonArray paths = new JsonArray();
            JsonObject source = new JsonObject();
            source.addProperty("url", hls(lecture, "master.m3u8", token));
            paths.add(source);
            return json(paths);
        } else if ((m = match("/api/videos/(\\d+)/questions", path)) != null) {
            JsonObject lecture = lectures.get(Long.parseLong(m.group(1)));
            return lecture == null ? error(404, "notFound", "No such lecture") : json(list(lecture, "questions"));
        } else if ((m = match("/api/topictracks/(\\d+)/comments", path)) != null) {
            JsonArray comments = new JsonArray();
            for (JsonObject lecture : lectures.values()) {
                if (lecture.get("ttid").getAsString().equals(m.group(1))) {
                    comments.addAll(list(lecture, "comments"));
                }
            }
            return json(comments);
        } else if ((m = match("/api/topics/(\\d+)/videos", path)) != null) {
            List<JsonObject> topic = new ArrayList<>();
            for (JsonObject lecture : lectures.values()) {
                if (lecture.get("ttid").getAsString().equals(m.group(1)) || lecture.get("fcid").getAsString().equals(m.group(1))) {
                    topic.add(lecture);
                }
            }
            topic.sort((a, b) -> seqNo(a) - seqNo(b));
            return json(cards(topic));
        } else if ((m = match("/hls/(\\d+)/(.+)", path)) != null) {
            JsonObject lecture = lectures.get(Long.parseLong(m.group(1)));
            if (lecture == null || lecture.has("recording")) {
                return error(404, "notFound", "No recording of this lecture on the host");
            }
            return stream(lecture, m.group(2), token);
        } else if ((m = match("/download1/embedded/thumbnails/(fc)?(\\d+)\\.jpg", path)) != null) {
            for (JsonObject lecture : lectures.values()) {
                if (lecture.get(m.group(1) == null ? "ttid" : "fcid").getAsString().equals(m.group(2))) {
                    return file("image/jpeg", lecture.get("thumb").getAsString());
                }
            }
        } else if ((m = match("/slides/(\\w+)/img_(\\d+)\\.png", path)) != null) {
            for (JsonObject lecture : lectures.values()) {
                for (JsonElement slide : list(lecture, "slides")) {
                    if (slide.getAsJsonObject().get("fileid").getAsString().equals(m.group(1))
                            && slide.getAsJsonObject().get("embed_id").getAsString().equals(m.group(2))) {
                        return file("image/png", "slide.png");
                    }
                }
            }
        }
        return error(404, "notFound", "Nothing at " + path);
    }

    /** The refusal the details and play paths answer with, or null. */
    private Answer refused(JsonObject lecture) {
        if (lecture == null) {
            return error(404, "notFound", "No such lecture");
        }
        if (!enrolled(lecture)) {
            return error(401, "unAuthorized", "You are not enrolled in " + lecture.get("subjectName").getAsString());
        }
        int quota = lecture.has("maxViews") ? lecture.get("maxViews").getAsInt() : 0;
        if (quota > 0 && lecture.has("myViews") && lecture.get("myViews").getAsInt() >= quota) {
            return error(403, "maxViewsConsumed", "You have used all " + quota + " views of this lecture");
        }
        return null;
    }

    private JsonObject details(JsonObject lecture) {
        JsonObject details = lecture.deepCopy();
        for (String extra : NOT_DETAILS) {
            details.remove(extra);
        }
        details.addProperty("startpos", lecture.has("watched")
                ? lecture.getAsJsonObject("watched").get("position").getAsInt() : 0);
        details.addProperty("filepath", "/recordings/" + lecture.get("vid").getAsLong() + "/master.m3u8");
        details.addProperty("thumbnailUrl", lecture.get("ttid").getAsInt() > 0
                ? "/download1/embedded/thumbnails/" + lecture.get("ttid").getAsInt() + ".jpg"
                : "/download1/embedded/thumbnails/fc" + lecture.get("fcid").getAsLong() + ".jpg");
        details.add("rating", rating(lecture));
        return details;
    }

    private JsonObject rating(JsonObject lecture) {
        JsonObject ratings = lecture.getAsJsonObject("ratings");
        double sum = 0;
        for (Map.Entry<String, JsonElement> rating : ratings.entrySet()) {
            sum += rating.getValue().getAsDouble();
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("avgrating", ratings.size() == 0 ? 0 : Math.round(sum * 10 / ratings.size()) / 10.0);
        rating.addProperty("nStudents", ratings.size());
        JsonElement own = ratings.get(user.get("userId").getAsString());
        rating.addProperty("userrating", own == null ? 0 : own.getAsDouble());
        return rating;
    }

    /** The lectures as the home screen's lists take them. */
    private static JsonArray cards(List<JsonObject> lectures) {
        JsonArray cards = new JsonArray();
        for (JsonObject lecture : lectures) {
            JsonObject card = new JsonObject();
            card.addProperty("videoId", lecture.get("vid").getAsInt());
            for (String key : new String[]{"ttid", "fcid", "seqNo", "subjectName", "professorName", "startTime", "views"}) {
                card.add(key, lecture.get(key));
            }
            card.add("topic", lecture.get("lecturetopic"));
            card.add("actualDuration", lecture.get("duration"));
            card.addProperty("lastPosition", lecture.has("watched")
                    ? lecture.getAsJsonObject("watched").get("position").getAsInt() : 0);
            cards.add(card);
        }
        return cards;
    }

    private String hls(JsonObject lecture, String file, String token) {
        return baseUrl() + "/hls/" + lecture.get("vid").getAsLong() + "/" + file + "?v=1&token=" + token + "&type=m3u8";
    }

    private Answer stream(JsonObject lecture, String file, String token) throws IOException {
        int segments = (lecture.get("duration").getAsInt() + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS;
        StringBuilder playlist = new StringBuilder("#EXTM3U\n");
        if (file.equals("master.m3u8")) {
            for (String[] variant : VARIANTS) {
                playlist.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(variant[1]).append(",RESOLUTION=")
                        .append(variant[2]).append('\n').append(hls(lecture, variant[0] + "/index.m3u8", token)).append('\n');
            }
            return text("application/vnd.apple.mpegurl", playlist.toString());
        }
        for (String[] variant : VARIANTS) {
            if (file.equals(variant[0] + "/index.m3u8")) {
                playlist.append("#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS)
                        .append("\n#EXT-X-MEDIA-SEQUENCE:0\n");
                int rest = lecture.get("duration").getAsInt();
                for (int i = 0; i < segments; i++, rest -= SEGMENT_SECONDS) {
                    playlist.append("#EXTINF:").append(Math.min(rest, SEGMENT_SECONDS)).append(".0,\n")
                            .append(baseUrl()).append("/hls/").append(lecture.get("vid").getAsLong()).append('/')
                            .append(variant[0]).append("/seg").append(i).append(".ts?token=").append(token).append('\n');
                }
                return text("application/vnd.apple.mpegurl", playlist.append("#EXT-X-ENDLIST\n").toString());
            }
            Matcher segment = match(variant[0] + "/seg(\\d+)\\.ts", file);
            if (segment != null && Integer.parseInt(segment.group(1)) < segments) {
                return file("video/mp2t", "segment.ts");
            }
        }
        return error(404, "notFound", "No such stream file " + file);
    }

    // ---- POST

    private Answer post(String path, Map<String, String> fields) {
        posts.add(new Posted(path, fields));
        Matcher m = match("/api/videos/(\\d+)/(\\w+)", path);
        JsonObject lecture = m == null ? null : lectures.get(Long.parseLong(m.group(1)));
        String kind = m == null ? "" : m.group(2);
        if (path.equals("/api/token")) {
            String token = fields.getOrDefault("token", "");
            if (!partners.contains(token)) {
                return error(401, "unAuthorized", "Unknown partner token");
            }
            JsonObject play = new JsonObject();
            play.addProperty("token", "play-" + Integer.toHexString((token + fields.get("appId")).hashCode()));
            return json(play);
        } else if (m != null && lecture == null) {
            return error(404, "notFound", "No such lecture");
        } else if (kind.equals("progress")) {
            // The position is within one tap-and-toggle view; the view number says which.
            int view = lecture.get("duration").getAsInt() / Math.max(1, lecture.get("tapntoggle").getAsInt());
            JsonObject watched = new JsonObject();
            watched.addProperty("position", Integer.parseInt(fields.get("viewNum")) * view
                    + Integer.parseInt(fields.get("position")));
            watched.addProperty("order", ++watchOrder);
            lecture.add("watched", watched);
            return json(watched);
        } else if (kind.equals("rating")) {
            lecture.getAsJsonObject("ratings").addProperty(user.get("userId").getAsString(),
                    Double.parseDouble(fields.get("rating")));
            return json(rating(lecture));
        } else if (kind.equals("topic")) {
            lecture.addProperty("lecturetopic", fields.get("topic"));
            return json(details(lecture));
        } else if (kind.equals("notepads")) {
            String type = fields.getOrDefault("type", "NOTES");
            JsonObject notepad = new JsonObject();
            notepad.addProperty("id", ++lastId);
            notepad.addProperty("type", type);
            notepad.addProperty("text", fields.getOrDefault("text", ""));
            notepad.addProperty("starttime", Integer.parseInt(fields.getOrDefault("starttime", "0")));
            notepad.addProperty("endtime", Integer.parseInt(fields.getOrDefault("endtime", "0")));
            String list = type.equals("BOOKMARKS") ? "bookmarks" : type.equals("QUESTIONS") ? "questions" : "notes";
            if (!lecture.has(list)) {
                lecture.add(list, new JsonArray());
            }
            lecture.getAsJsonArray(list).add(notepad);
            return json(notepad);
        } else if (kind.equals("download")) {
            lecture.addProperty("downloaded", !"delete".equals(fields.get("status")));
        }
        JsonObject recorded = new JsonObject();
        recorded.addProperty("recorded", posts.size());
        return json(recorded);
    }

    // ---- lecture data

    private static boolean enrolled(JsonObject lecture) {
        return !lecture.has("enrolled") || lecture.get("enrolled").getAsBoolean();
    }

    private static int order(JsonObject lecture) {
        return lecture.getAsJsonObject("watched").get("order").getAsInt();
    }

    private static int seqNo(JsonObject lecture) {
        return lecture.get("seqNo").getAsInt();
    }

    private static JsonArray list(JsonObject lecture, String key) {
        return lecture.has(key) ? lecture.getAsJsonArray(key) : new JsonArray();
    }

    private static void add(JsonObject lecture, String key, int count) {
        lecture.addProperty(key, (lecture.has(key) ? lecture.get(key).getAsInt() : 0) + count);
    }
}
