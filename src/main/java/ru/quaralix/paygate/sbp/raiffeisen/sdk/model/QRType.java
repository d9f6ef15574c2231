/*
 * Names the two QR kinds, static and dynamic, tagged via setQrType.
 */
package ru.quaralix.paygate.sbp.raiffeisen.sdk.model;

public enum QRType {
    QRStatic,
    QRDynamic
}
