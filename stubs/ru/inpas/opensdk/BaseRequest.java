// Stand-in for the card SDK's request base: an operation name and its parameters.
package ru.inpas.opensdk;

import android.os.Bundle;

public abstract class BaseRequest {
    final String operation;
    final int operType;
    final Bundle params = new Bundle();

    BaseRequest(String operation, int operType) {
        this.operation = operation;
        this.operType = operType;
    }

    abstract TransResponse createResponse();

    public String toLog() {
        StringBuilder sb = new StringBuilder(operation);
        for (String key : params.keySet()) {
            sb.append(' ').append(key).append('=').append(params.get(key));
        }
        return sb.toString();
    }
}
