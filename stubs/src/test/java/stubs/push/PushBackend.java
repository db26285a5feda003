/*
 * Stand-in for the push SDK's backend (replaces the SDK's REST service and its media host), on
 * 127.0.0.1 in the test JVM:
 *   POST /sdk/v1/init   [{appid, os}] -> {sdkActive, panelActive}: true only for an app it holds
 *   POST /events        a JSON array of events, kept in the order received
 *   GET  /media/<name>  the media files it holds: banner.png, slide1..3.png (drawn here) and anim.gif
 *                       (three frames), generated as small files when it starts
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
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class PushBackend {
    private final HttpServer server;
    private final Set<String> apps;
    private final File media;
    private final List<JSONObject> events = new ArrayList<>();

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

    private void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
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
