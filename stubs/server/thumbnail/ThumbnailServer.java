// Stand-in for the video site's thumbnail server, which can't be reached here. It answers
// GET /vi/<id>/<name>.jpg over HTTPS on 127.0.0.1:443 with a JPEG that it draws for that id, at the
// size that the name stands for, and 404 for anything else. The app is not changed to reach it:
// stubs/hosts points the host name at 127.0.0.1 (-Djdk.net.hosts.file), and the key store that the
// build makes with keytool (-Dthumbnail.keystore) is also the client's trust store.
package thumbnail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ThumbnailServer {

    private static final Pattern PATH = Pattern.compile("/vi/([\\w-]{11})/(\\w+)\\.jpg");
    private static final Map<String, int[]> SIZES = Map.of(
            "maxresdefault", new int[]{1280, 720},
            "sddefault", new int[]{640, 480},
            "hqdefault", new int[]{480, 360},
            "mqdefault", new int[]{320, 180});

    private final HttpsServer mServer;

    public ThumbnailServer() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance(new File(System.getProperty("thumbnail.keystore")), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.createContext("/", this::answer);
        mServer.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        Matcher matcher = PATH.matcher(exchange.getRequestURI().getPath());
        // Any 11-character id is served, even one no video has, and maxresdefault always exists,
        // whereas the real server gives 404 for unknown ids and for videos lacking a
        // high-resolution thumbnail.
        int[] size = matcher.matches() && exchange.getRequestMethod().equals("GET") ? SIZES.get(matcher.group(2)) : null;
        // Other names such as default.jpg, and HEAD requests, get 404 here, though the real server
        // serves them.
        if (size == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // One colour for each id, with a band of its complement so that sizes and ids tell apart.
        int rgb = matcher.group(1).hashCode() & 0xFFFFFF;
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, size[0], size[1]);
        graphics.setColor(new Color(~rgb & 0xFFFFFF));
        graphics.fillRect(0, size[1] / 3, size[0], size[1] / 3);
        graphics.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);

        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, jpeg.size());
        try (OutputStream body = exchange.getResponseBody()) {
            jpeg.writeTo(body);
        }
    }

    public void stop() {
        mServer.stop(0);
    }
}
