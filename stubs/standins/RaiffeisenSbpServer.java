// Stand-in for the Raiffeisen bank's SBP API (HTTP JSON) on 127.0.0.1: registers QRs, reports their payment and takes refunds.
package standins;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers the paths of the bank's API:
 * POST /api/sbp/v1/qr/register, GET /api/sbp/v1/qr/{qrId}/payment-info, POST /api/sbp/v1/refund,
 * GET /api/sbp/v1/refund/{refundId}. Each request needs "Authorization: Bearer KEY" with a key that
 * is not empty. A registered QR reports NO_INFO to its first status request and SUCCESS from
 * then on; a refund is IN_PROGRESS when taken and COMPLETED when asked about. Unknown QRs,
 * orders and refunds, and requests without the needed values, get an ERROR.* code.
 */
public class RaiffeisenSbpServer {

    private static final String QR_PATH = "/api/sbp/v1/qr/";
    private static final String REFUND_PATH = "/api/sbp/v1/refund";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, ObjectNode> qrs = new HashMap<>();
    private final Map<String, ObjectNode> refunds = new HashMap<>();
    private final HttpServer server;
    private int qrCount;

    private RaiffeisenSbpServer(int port) throws IOException {
        // The server speaks plain HTTP on the loopback address only, so clients must use getUrl(),
        // while the bank's own service is reached over HTTPS.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/sbp/v1/", this::handle);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static RaiffeisenSbpServer start(int port) throws IOException {
        RaiffeisenSbpServer standIn = new RaiffeisenSbpServer(port);
        standIn.server.start();
        return standIn;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: port (8095) and minutes to run (30). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        long minutes = args.length > 1 ? Long.parseLong(args[1]) : 30;
        RaiffeisenSbpServer standIn = start(port);
        System.out.println("Raiffeisen SBP stand-in at " + standIn.getUrl() + " for " + minutes + " min");
        Thread.sleep(minutes * 60 * 1000);
        standIn.stop();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        ObjectNode answer;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String body = new String(readAll(in), StandardCharsets.UTF_8);
            // Any bearer key that is not empty passes here. The key is stored with each QR, so
            // payment-info and refund calls made with another key do not find that QR, whereas the
            // bank also rejects keys it did not issue.
            if (authorization == null || !authorization.startsWith("Bearer ") || authorization.substring(7).trim().isEmpty()) {
                status = 401;
                answer = error("ERROR.UNAUTHORIZED", "Нет ключа доступа");
            } else if ("POST".equals(method) && path.equals(QR_PATH + "register")) {
                answer = register(mapper.readTree(body), authorization);
            } else if ("GET".equals(method) && path.startsWith(QR_PATH) && path.endsWith("/payment-info")) {
                answer = paymentInfo(path.substring(QR_PATH.length(), path.length() - "/payment-info".length()), authorization);
            } else if ("POST".equals(method) && path.equals(REFUND_PATH)) {
                answer = refund(mapper.readTree(body), authorization);
            } else if ("GET".equals(method) && path.startsWith(REFUND_PATH + "/")) {
                answer = refundInfo(path.substring(REFUND_PATH.length() + 1));
            } else {
                status = 404;
                answer = error("ERROR.NOT_FOUND", "Нет метода " + method + " " + path);
            }
        } catch (IOException | RuntimeException e) {
            status = 400;
            answer = error("ERROR.INVALID_REQUEST", "Запрос не разобран: " + e.getMessage());
        }
        if (status == 200 && !"SUCCESS".equals(answer.path("code").asText())) {
            status = 400;
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private ObjectNode register(JsonNode request, String authorization) {
        String merchant = request.path("sbpMerchantId").asText("");
        String order = request.path("order").asText("");
        if (merchant.isEmpty()) {
            return error("ERROR.MERCHANT_NOT_FOUND", "Не указан sbpMerchantId");
        }
        if (order.isEmpty()) {
            return error("ERROR.INVALID_REQUEST", "Не указан order");
        }
        BigDecimal amount = request.path("amount").decimalValue();
        if ("QRDynamic".equals(request.path("qrType").asText()) && amount.signum() <= 0) {
            return error("ERROR.INVALID_REQUEST", "Сумма динамического QR должна быть больше нуля");
        }
        String qrId = String.format("AD%06d%s", ++qrCount, order.replaceAll("[^A-Za-z0-9]", "").toUpperCase());
        if (qrId.length() > 32) {
            qrId = qrId.substring(0, 32);
        }
        ObjectNode qr = request.deepCopy();
        qr.put("qrId", qrId);
        qr.put("authorization", authorization);
        qr.put("polls", 0);
        qrs.put(qrId, qr);
        ObjectNode answer = success();
        answer.put("qrId", qrId);
        answer.put("payload", "https://qr.nspk.ru/" + qrId + "?type=02&sum="
                + amount.movePointRight(2).toBigInteger() + "&cur=RUB");
        return answer;
    }

    private ObjectNode paymentInfo(String qrId, String authorization) {
        ObjectNode qr = qrs.get(qrId);
        if (qr == null || !qr.path("authorization").asText().equals(authorization)) {
            return error("ERROR.QR_NOT_FOUND", "QR " + qrId + " не найден");
        }
        int polls = qr.path("polls").asInt() + 1;
        qr.put("polls", polls);
        ObjectNode answer = success();
        answer.put("qrId", qrId);
        answer.put("order", qr.path("order").asText());
        answer.put("sbpMerchantId", qr.path("sbpMerchantId").asText());
        answer.set("amount", qr.path("amount"));
        // Payment is judged by poll count alone: the first status request gives NO_INFO and each
        // later one SUCCESS, with no payer involved, unlike the bank, where the status changes
        // only when the customer pays.
        answer.put("paymentStatus", polls == 1 ? "NO_INFO" : "SUCCESS");
        return answer;
    }

    private ObjectNode refund(JsonNode request, String authorization) {
        String order = request.path("order").asText("");
        String refundId = request.path("refundId").asText("");
        BigDecimal amount = request.path("amount").decimalValue();
        ObjectNode paid = null;
        for (ObjectNode qr : qrs.values()) {
            if (qr.path("order").asText().equals(order) && qr.path("polls").asInt() > 1
                    && qr.path("authorization").asText().equals(authorization)) {
                paid = qr;
            }
        }
        if (paid == null) {
            return error("ERROR.PAYMENT_NOT_FOUND", "Нет оплаты по заказу " + order);
        }
        if (refundId.isEmpty() || refunds.containsKey(refundId)) {
            return error("ERROR.INVALID_REQUEST", "refundId пуст или уже занят");
        }
        if (amount.signum() <= 0 || amount.compareTo(paid.path("amount").decimalValue()) > 0) {
            return error("ERROR.INVALID_REQUEST", "Сумма возврата вне суммы оплаты");
        }
        ObjectNode answer = success();
        answer.put("amount", amount);
        answer.put("refundStatus", "IN_PROGRESS");
        refunds.put(refundId, answer.deepCopy());
        return answer;
    }

    private ObjectNode refundInfo(String refundId) {
        ObjectNode refund = refunds.get(refundId);
        if (refund == null) {
            return error("ERROR.REFUND_NOT_FOUND", "Возврат " + refundId + " не найден");
        }
        // A refund turns COMPLETED on its first lookup and stays so, while the bank completes it
        // only after processing it.
        refund.put("refundStatus", "COMPLETED");
        return refund.deepCopy();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }

    private ObjectNode success() {
        ObjectNode answer = mapper.createObjectNode();
        answer.put("code", "SUCCESS");
        return answer;
    }

    private ObjectNode error(String code, String message) {
        ObjectNode answer = mapper.createObjectNode();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }
}
