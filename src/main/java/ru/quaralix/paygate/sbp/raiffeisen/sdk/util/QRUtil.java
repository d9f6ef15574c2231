/*
 * Generates order numbers as random UUID strings of 36 characters, hex groups joined by hyphens.
 */
package ru.quaralix.paygate.sbp.raiffeisen.sdk.util;

import java.util.UUID;

public final class QRUtil {

    public static String generateOrderNumber() {
        return UUID.randomUUID().toString();
    }
}
