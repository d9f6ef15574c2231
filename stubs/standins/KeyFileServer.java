// Stand-in for the ABRussia key file server: serves a terminal's key store over HTTPS on 127.0.0.1.
package standins;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;

/**
 * Answers GET /static/paygate/keys/TERMINAL/keystore.jks with the file TERMINAL.jks of a keys
 * folder, and 404 for a terminal without a file or any other path. Its certificate is for the
 * host name in the app's download address; a run points that name at 127.0.0.1 with
 * -Djdk.net.hosts.file=stubs/standins/hosts and trusts the certificate with
 * -Djavax.net.ssl.trustStore=stubs/standins/standins-trust.p12 (password "standin"; it
 * also holds the ABRussia SBP stand-in's certificate, which the app checks against the same store).
 */
public class KeyFileServer {
    public static final String KEY_STORE = "stubs/standins/keyfileserver.p12";
    public static final String KEY_STORE_PASSWORD = "standin";
    private static final String PREFIX = "/static/paygate/keys/";
    private static final String SUFFIX = "/keystore.jks";

    /** Listens on 127.0.0.1:port (443 is the port of the app's address) and serves keysDir. */
    public static HttpsServer start(int port, File keysDir) throws Exception {
        SSLContext context = ABRussiaSbpServer.tlsContext(KEY_STORE, KEY_STORE_PASSWORD);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 10);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = null;
            if (path.startsWith(PREFIX) && path.endsWith(SUFFIX) && path.length() > PREFIX.length() + SUFFIX.length()) {
                String terminalId = path.substring(PREFIX.length(), path.length() - SUFFIX.length());
                if (!terminalId.contains("/")) file = new File(keysDir, terminalId + ".jks");
            }
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        File keysDir = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        long minutes = args.length > 2 ? Long.parseLong(args[2]) : 60;
        HttpsServer server = start(port, keysDir);
        System.out.println("Key file stand-in on https://127.0.0.1:" + server.getAddress().getPort()
                + " serving " + keysDir.getAbsolutePath() + ", stops in " + minutes + " min");
        Thread.sleep(minutes * 60000);
        server.stop(0);
    }
}
