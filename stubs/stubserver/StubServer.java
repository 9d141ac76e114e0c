// Stand-in for the config, guard-service and file servers: serves a data folder on loopback.
package stubserver;

import com.dratetia.support.clutils.net.CipherProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves a data folder over HTTP on a loopback port picked by the system, which url() reports. For
 * /app/config it wraps the JSON file named by the key query value, AES-encrypted and
 * Base64-encoded, in a JSON reply. For /common/aocNew it returns the bundle's file with every byte
 * bit-inverted, then Base64-encoded. Any other path gets the file under that path, or 404.
 */
public class StubServer {
    private final HttpServer server;
    private final File dataDir;

    private StubServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    public static StubServer start(File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StubServer stub = new StubServer(server, dataDir);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public String url() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        int status = 200;
        String json = null;
        byte[] body;
        if (path.equals("/app/config")) {
            File f = new File(dataDir, "config/" + query.get("key") + ".json");
            json = f.isFile()
                    ? "{\"code\":1,\"data\":{\"config\":\"" + encrypt(Files.readAllBytes(f.toPath()))
                    + "\",\"update_time\":\"" + f.lastModified() + "\"}}"
                    : "{\"code\":0}";
        } else if (path.equals("/common/aocNew")) {
            File f = new File(dataDir, "aoc/" + query.get("bundle") + ".json");
            if (f.isFile()) {
                byte[] bytes = Files.readAllBytes(f.toPath());
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) ~bytes[i];
                }
                json = "{\"code\":0,\"data\":\"" + Base64.getEncoder().encodeToString(bytes) + "\"}";
            } else {
                json = "{\"code\":1}";
            }
        }
        if (json != null) {
            body = json.getBytes(StandardCharsets.UTF_8);
        } else {
            File f = new File(dataDir, path);
            if (f.isFile()) {
                body = Files.readAllBytes(f.toPath());
            } else {
                status = 404;
                body = new byte[0];
            }
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // The counterpart of CipherProvider's cipher, Base64 without line breaks (NO_WRAP).
    private static String encrypt(byte[] plain) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(CipherProvider.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
