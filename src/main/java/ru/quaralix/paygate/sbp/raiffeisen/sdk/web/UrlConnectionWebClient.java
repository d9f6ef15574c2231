/*
 * Runs one HTTP call per request invocation: it opens a fresh connection, sets the method,
 * timeouts and headers, and writes the body if there is one. It then takes the status, picks the
 * normal or error stream by that status, and drains it through readAll. The connection is
 * disconnected whether or not any step throws.
 */
package ru.quaralix.paygate.sbp.raiffeisen.sdk.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.Response;

/**
 * Sends each request over its own HttpURLConnection and reads the whole answer, error answers
 * included, as UTF-8 text.
 */
public class UrlConnectionWebClient implements WebClient {

    /**
     * One value is used for both the connect and the read timeout, so an unresponsive server fails
     * the call after 30 seconds at either stage.
     */
    private static final int TIMEOUT_MS = 30000;

    @Override
    public Response request(String method, String url, Map<String, String> headers, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // A null body sends no output at all, so requests without a body never open the output
            // stream.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // HttpURLConnection.getInputStream throws for codes of 400 and above, so those bodies
            // are read from the error stream. getErrorStream can return null when there is no
            // body, and that becomes an empty string.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new Response(code, in == null ? "" : readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Collects every byte in 4096-byte chunks and decodes once at the end, so a multi-byte UTF-8
     * character split across two chunks still decodes correctly. The try-with-resources closes the
     * passed stream.
     */
    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
