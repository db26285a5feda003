/*
 * Stand-in for the push SDK's backend (replaces the SDK's REST service and its media host), on
 * 127.0.0.1 in the test JVM:
 *   POST /sdk/v1/init   [{appid, os}] -> {sdkActive, panelActive}: true only for an app it holds
 *   POST /events        a JSON array of events, kept in the order received
 *   POST /app/v1/inbox  [{appid, os, identity}] -> {inbox: [...]}: the messages sent to that app and
 *                       user (send), each with its status as the inbox events received last set it
 *                       ("sent" before any)
 *   GET  /media/<name>  the media files it holds: banner.png, slide1..3.png (drawn here), anim.gif
 *                       (three frames) and tune.m3u8 (an audio playlist of 2 s), made when it starts
 */
package stubs.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class PushBackend {
    private final HttpServer server;
    private final Set<String> apps;
    private final File media;
    private final List<JSONObject> events = new ArrayList<>();
    /** The messages sent: {appid, identity, fields}. */
    private final List<JSONObject> sent = new ArrayList<>();

    private PushBackend(Set<String> apps) throws IOException {
        this.apps = apps;
        System.setProperty("java.awt.headless", "true");
        media = Files.createTempDirectory("push-media").toFile();
        ImageIO.write(picture(400, 200, Color.ORANGE), "png", new File(media, "banner.png"));
        Color[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            ImageIO.write(picture(300, 200, colours[i]), "png", new File(media, "slide" + (i + 1) + ".png"));
        }
        ImageWriter gif = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(new File(media, "anim.gif"))) {
            gif.setOutput(out);
            gif.prepareWriteSequence(null);
            for (Color colour : colours) {
                gif.writeToSequence(new IIOImage(picture(120, 120, colour), null, null), null);
            }
            gif.endWriteSequence();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Files.writeString(new File(media, "tune.m3u8").toPath(), "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\n"
                + "tune.aac\n#EXT-X-ENDLIST\n");
        server.createContext("/", exchange -> {
            try {
                serve(exchange);
            } catch (Exception e) {
                send(exchange, 500, String.valueOf(e).getBytes());
            }
        });
        server.start();
    }

    /** Starts a backend that holds the given app ids. */
    public static PushBackend start(Set<String> apps) throws IOException {
        return new PushBackend(apps);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The events received so far. */
    public List<JSONObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /**
     * Sends a message to a user of an app: it goes to their inbox. The message's fields are those of a
     * push's "data" (trid, title, message, type, ...); publishedDate is set to now when missing.
     */
    public void send(String appId, String identity, JSONObject fields) throws Exception {
        if (!fields.has("publishedDate")) {
            fields.put("publishedDate", utc(new Date()));
        }
        synchronized (sent) {
            sent.add(new JSONObject().put("appid", appId).put("identity", identity).put("fields", fields));
        }
    }

    private JSONObject inbox(String appId, String identity) throws Exception {
        String[] statuses = {"sent", "delivered", "viewed", "clicked", "dismissed"};
        JSONArray inbox = new JSONArray();
        for (JSONObject fields : sentTo(appId, identity)) {
            int status = 0;
            for (JSONObject event : events()) {
                JSONObject payload = event.getJSONObject("payload");
                if (event.getString("eventName").equals("inboxStatus") && fields.getString("trid").equals(payload.optString("trid"))) {
                    status = payload.getInt("status");
                }
            }
            inbox.put(new JSONObject(fields.toString()).put("smtSrc", "Smartech").put("status", statuses[status]));
        }
        return new JSONObject().put("inbox", inbox);
    }

    private List<JSONObject> sentTo(String appId, String identity) throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        synchronized (sent) {
            for (JSONObject message : sent) {
                if (message.getString("appid").equals(appId) && message.getString("identity").equals(identity)) {
                    messages.add(message.getJSONObject("fields"));
                }
            }
        }
        return messages;
    }

    private static String utc(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/app/v1/inbox")) {
            JSONObject asker = new JSONArray(body(exchange)).getJSONObject(0);
            JSONObject answer = inbox(asker.optString("appid"), asker.optString("identity"));
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/sdk/v1/init")) {
            boolean known = apps.contains(new JSONArray(body(exchange)).getJSONObject(0).optString("appid"));
            send(exchange, 200, new JSONObject().put("sdkActive", known).put("panelActive", known).toString().getBytes());
        } else if (path.equals("/events")) {
            JSONArray batch = new JSONArray(body(exchange));
            synchronized (events) {
                for (int i = 0; i < batch.length(); i++) {
                    events.add(batch.getJSONObject(i));
                }
            }
            send(exchange, 200, new JSONObject().put("received", batch.length()).toString().getBytes());
        } else {
            File file = path.startsWith("/media/") ? new File(media, path.substring("/media/".length())) : null;
            if (file != null && file.isFile() && file.getParentFile().equals(media)) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        }
    }

    private static BufferedImage picture(int width, int height, Color colour) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(colour);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        return image;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
