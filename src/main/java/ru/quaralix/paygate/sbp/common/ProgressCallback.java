/*
 * Receives progress as a variable number of string values.
 */
package ru.quaralix.paygate.sbp.common;

public interface ProgressCallback {
    void onProgressCallBack(String ... args);
}
