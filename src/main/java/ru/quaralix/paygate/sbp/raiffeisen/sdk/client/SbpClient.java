/*
 * Turns the SBP payment calls into HTTP requests against a configured base address: registering a
 * QR, reading a QR's payment info, starting a refund and reading a refund's status. Each public
 * method builds a path and an optional JSON body, then hands off to request, which adds the
 * headers, sends the call and maps the JSON answer onto the requested model class. The address,
 * merchant id, key, web client and mapper are fixed at construction and shared by all calls.
 */
package ru.quaralix.paygate.sbp.raiffeisen.sdk.client;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.quaralix.paygate.sbp.raiffeisen.sdk.exception.ContractViolationException;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.exception.SbpException;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.Response;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.in.PaymentInfo;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.in.QRUrl;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.in.RefundStatus;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out.QR;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out.QRId;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out.RefundId;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out.RefundInfo;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.web.UrlConnectionWebClient;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.web.WebClient;

/**
 * Client of the bank's SBP API. Every answer carries "code": SUCCESS gives the answer's model,
 * an ERROR.* code throws SbpException, and an answer without a code throws
 * ContractViolationException.
 */
public class SbpClient implements Closeable {

    /**
     * Base address of the test environment, meant to be passed as the url argument of the
     * constructor.
     */
    public static final String TEST_URL = "https://test.ecom.raiffeisen.ru";

    private static final String REGISTER_PATH = "/api/sbp/v1/qr/register";
    private static final String QR_PATH = "/api/sbp/v1/qr/";
    private static final String PAYMENT_INFO_PATH = "/payment-info";
    private static final String REFUND_PATH = "/api/sbp/v1/refund";

    /**
     * Used as a plain prefix, and every path starts with "/", so an address ending in "/" yields a
     * doubled slash.
     */
    private final String domain;
    private final String sbpMerchantId;
    private final String secretKey;
    private final WebClient webClient = new UrlConnectionWebClient();
    /**
     * Reads and writes fields directly, private ones included, and skips answer properties the
     * model lacks.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public SbpClient(String url, String sbpMerchantId, String secretKey) {
        this.domain = url;
        this.sbpMerchantId = sbpMerchantId;
        this.secretKey = secretKey;
    }

    public QRUrl registerQR(QR qr) throws IOException, SbpException, ContractViolationException {
        // A copy is sent, so the caller's QR keeps its fields; verify fills the creation date.
        QR verified = qr.newInstance();
        verified.verify();
        ObjectNode body = mapper.valueToTree(verified);
        // Added to the tree after serialization, so it replaces any sbpMerchantId field the QR
        // itself carries.
        body.put("sbpMerchantId", sbpMerchantId);
        return request(WebClient.POST_METHOD, REGISTER_PATH, body.toString(), QRUrl.class);
    }

    public PaymentInfo getPaymentInfo(QRId qrId) throws IOException, SbpException, ContractViolationException {
        // QR_PATH ends in "/" and PAYMENT_INFO_PATH starts with one, so qrId "AB1" gives
        // "/api/sbp/v1/qr/AB1/payment-info".
        return request(WebClient.GET_METHOD, QR_PATH + qrId.getQrId() + PAYMENT_INFO_PATH, null, PaymentInfo.class);
    }

    public RefundStatus refundPayment(RefundInfo refundInfo) throws IOException, SbpException, ContractViolationException {
        return request(WebClient.POST_METHOD, REFUND_PATH, mapper.writeValueAsString(refundInfo), RefundStatus.class);
    }

    public RefundStatus getRefundInfo(RefundId refundId) throws IOException, SbpException, ContractViolationException {
        return request(WebClient.GET_METHOD, REFUND_PATH + "/" + refundId.getRefundId(), null, RefundStatus.class);
    }

    private <T> T request(String method, String path, String body, Class<T> answerClass)
            throws IOException, SbpException, ContractViolationException {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + secretKey);
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // GET calls pass a null body.
        Response response = webClient.request(method, domain + path, headers, body);

        JsonNode answer;
        try {
            answer = mapper.readTree(response.getBody());
        } catch (JsonProcessingException e) {
            throw new ContractViolationException(response.getCode(), "Ответ не в формате JSON: " + response.getBody());
        }
        // The HTTP status is only carried into the exception and is not checked otherwise, so a
        // non-2xx answer whose body says SUCCESS still yields a model.
        if (answer == null || !answer.hasNonNull("code")) {
            throw new ContractViolationException(response.getCode(), "В ответе нет кода: " + response.getBody());
        }
        String code = answer.get("code").asText();
        if (!"SUCCESS".equals(code)) {
            // path returns a missing node when there is no message, whose asText is an empty
            // string rather than null.
            throw new SbpException(code, answer.path("message").asText());
        }
        // The whole answer, code included, is mapped, which the mapper tolerates because unknown
        // properties are ignored.
        return mapper.treeToValue(answer, answerClass);
    }

    /**
     * Every request opens and closes its own connection, so nothing is held between calls and
     * closing again is harmless.
     */
    @Override
    public void close() {
    }
}
