/*
 * Abstraction over the HTTP transport: a single request call takes a method name, URL, headers and
 * body, returns a Response and declares IOException.
 */
package ru.quaralix.paygate.sbp.raiffeisen.sdk.web;

import java.io.IOException;
import java.util.Map;

import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.Response;

public interface WebClient {

    /**
     * Method names to pass as the first argument of request.
     */
    String POST_METHOD = "POST";
    String GET_METHOD = "GET";

    Response request(String method, String url, Map<String, String> headers, String body) throws IOException;

}
