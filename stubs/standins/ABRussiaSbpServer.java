// Stand-in for the ABRussia SBP (QR payment) host: TPTP frames over TLS on 127.0.0.1.
package standins;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Plays the bank's SBP host for the app's sbp/abrussia client. Per connection it sends ENQ, reads
 * one STX request ETX LRC frame, answers with one frame and closes. A request is the 63-byte TPTP
 * header (response code, then the 15-byte retailer name, at its end) and FS-separated fields;
 * field a carries "&b" key=value pairs (0x10 between pairs, '#' at the end). Transaction codes:
 * 56 register a QR, 58 QR status, 59 refund verification, 71 refund, 72 refund status. QR payments
 * and refunds are kept while the server runs. A registered QR is paid while its first status read
 * is in progress.
 */
public class ABRussiaSbpServer {
    public static final String KEY_STORE = "stubs/standins/abrussia-sbp-server.p12";
    public static final String KEY_STORE_PASSWORD = "standin";

    private static final byte STX = 2, ETX = 3, ENQ = 5, NAK = 21, FS = 28, PAIR = 16, ESC = 19;

    private static class QrPayment {
        String qrcId, tid, status;
        long amount, refunded;
    }

    private static class Refund {
        QrPayment payment;
        long amount;
        boolean done;
    }

    private final SSLServerSocket serverSocket;
    private final String terminalId;
    private final Map<String, QrPayment> payments = new ConcurrentHashMap<>();
    private final Map<String, Refund> refunds = new ConcurrentHashMap<>();
    private final AtomicLong refundCounter = new AtomicLong();
    private volatile boolean running = true;

    private ABRussiaSbpServer(SSLServerSocket serverSocket, String terminalId) {
        this.serverSocket = serverSocket;
        this.terminalId = terminalId;
    }

    /**
     * Listens on 127.0.0.1:port (0 picks a free port) and answers requests from the given
     * terminal; other terminals get response code 820.
     */
    public static ABRussiaSbpServer start(int port, String terminalId) throws Exception {
        SSLServerSocket socket = (SSLServerSocket) tlsContext(KEY_STORE, KEY_STORE_PASSWORD).getServerSocketFactory()
                .createServerSocket(port, 10, InetAddress.getLoopbackAddress());
        socket.setSoTimeout(500);
        final ABRussiaSbpServer server = new ABRussiaSbpServer(socket, terminalId);
        Thread thread = new Thread(server::acceptLoop, "ABRussiaSbpServer");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (Exception ignored) {
        }
    }

    private void acceptLoop() {
        while (running) {
            try (Socket client = serverSocket.accept()) {
                client.setSoTimeout(10000);
                serve(client);
            } catch (SocketTimeoutException ignored) {
            } catch (Exception e) {
                if (running)
                    System.err.println("ABRussiaSbpServer: " + e);
            }
        }
    }

    private void serve(Socket client) throws Exception {
        OutputStream out = client.getOutputStream();
        InputStream in = client.getInputStream();
        out.write(ENQ);
        out.flush();
        // STX, payload, ETX, then the LRC byte; at most 8 KB
        byte[] frame = new byte[8192];
        int len = 0;
        int b;
        while (len < frame.length && (b = in.read()) != -1) {
            frame[len++] = (byte) b;
            if (len > 2 && frame[len - 2] == ETX)
                break;
        }
        byte lrc = 0;
        for (int i = 1; i < len - 1; i++)
            lrc ^= frame[i];
        if (len < 66 || frame[0] != STX || frame[len - 2] != ETX || lrc != frame[len - 1]) {
            out.write(NAK);
            out.flush();
            return;
        }
        String payload = new String(frame, 1, len - 3, StandardCharsets.UTF_8);
        out.write(frame(answer(payload)));
        out.flush();
    }

    private static byte[] frame(String payload) {
        byte[] data = payload.getBytes(StandardCharsets.UTF_8);
        byte[] result = new byte[data.length + 3];
        result[0] = STX;
        System.arraycopy(data, 0, result, 1, data.length);
        result[result.length - 2] = ETX;
        for (int i = 1; i < result.length - 1; i++)
            result[result.length - 1] ^= result[i];
        return result;
    }

    /** The answer payload: the request header with this moment and a response code, then fields. */
    private String answer(String request) {
        String header = request.substring(0, 63);
        Map<Character, String> fields = new HashMap<>();
        for (String field : request.substring(63).split(String.valueOf((char) FS))) {
            if (!field.isEmpty())
                fields.put(field.charAt(0), field.substring(1));
        }
        Map<String, String> pairs = subfieldB(fields.get('a'));
        String code;
        String body = "";
        String ok = header.charAt(38) == 'A' ? "007" : "001";
        String s = fields.get('S');
        QrPayment payment = pairs.get("qrcId") == null ? null : payments.get(pairs.get("qrcId"));
        Refund refund = fields.get('t') == null ? null : refunds.get(fields.get('t'));
        String transaction = header.substring(40, 42);
        if (!header.substring(4, 20).trim().equals(terminalId)) {
            code = "820";
        } else if (s == null || !s.matches("\\d{8}")) {
            code = "069";
        } else if (transaction.equals("56")) {
            QrPayment qr = new QrPayment();
            qr.qrcId = "AS" + UUID.randomUUID().toString().replace("-", "").substring(2).toUpperCase();
            qr.tid = terminalId;
            qr.amount = Long.parseLong(fields.get('B'));
            qr.status = "NOT_STARTED";
            payments.put(qr.qrcId, qr);
            String link = "https://qr.nspk.ru/" + qr.qrcId + "?type=02&sum=" + qr.amount + "&cur=RUB";
            code = ok;
            body = fieldA("qrcId=" + qr.qrcId, "payload=" + link);
        } else if (transaction.equals("58") && payment != null) {
            // the payer pays while the terminal waits: the first read finds it in progress
            String status = payment.status.equals("NOT_STARTED") ? "IN_PROGRESS" : payment.status;
            payment.status = "SUCCESS";
            code = ok;
            body = fieldA("qrcId=" + payment.qrcId, "status=" + status, "TID=" + payment.tid);
        } else if (transaction.equals("59") && payment != null && payment.status.equals("SUCCESS")
                && payment.tid.equals(pairs.get("TID"))
                && Long.parseLong(fields.get('B')) <= payment.amount - payment.refunded) {
            Refund r = new Refund();
            r.payment = payment;
            r.amount = Long.parseLong(fields.get('B'));
            String id = String.format("%012d", refundCounter.incrementAndGet());
            refunds.put(id, r);
            code = ok;
            body = (char) FS + "t" + id;
        } else if (transaction.equals("71") && refund != null && !refund.done) {
            refund.done = true;
            refund.payment.refunded += refund.amount;
            code = ok;
            body = fieldA("refundStatus=1");
        } else if (transaction.equals("72") && refund != null) {
            code = ok;
            body = fieldA("refundStatus=" + (refund.done ? "1" : "2"));
        } else if (!transaction.matches("5[689]|7[12]")) {
            code = "056";
        } else {
            // unknown QR or refund, or a refund the payment does not allow
            code = "050";
        }
        String now = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
        return header.substring(0, 26) + now + header.substring(38, 45) + code + header.substring(48) + body;
    }

    /** Pairs of the "&b" subfield of field a, up to its closing '#'. */
    private static Map<String, String> subfieldB(String fieldA) {
        Map<String, String> pairs = new HashMap<>();
        int start = fieldA == null ? -1 : fieldA.indexOf("&b");
        if (start < 0)
            return pairs;
        int end = fieldA.indexOf('#', start);
        for (String pair : fieldA.substring(start + 2, end < 0 ? fieldA.length() : end)
                .split(String.valueOf((char) PAIR))) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                pairs.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return pairs;
    }

    /** Field a holding an "&b" subfield; '&' inside values goes escaped. */
    private static String fieldA(String... pairs) {
        String escaped = String.join(String.valueOf((char) PAIR), pairs).replace("&", (char) ESC + "&");
        return (char) FS + "a&b" + escaped + "#";
    }

    /** Arguments: [port (default 9443)] [terminal id (default TERM0001)] [minutes to run (60)]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9443;
        String terminal = args.length > 1 ? args[1] : "TERM0001";
        long minutes = args.length > 2 ? Long.parseLong(args[2]) : 60;
        ABRussiaSbpServer server = start(port, terminal);
        System.out.println("ABRussia SBP stand-in on 127.0.0.1:" + server.getPort() + " for terminal "
                + terminal + ", stops in " + minutes + " min");
        Thread.sleep(minutes * 60000);
        server.stop();
    }

    /** A server-side TLS context with the key and certificate of the given PKCS12 file. */
    static SSLContext tlsContext(String keyStoreFile, String password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
