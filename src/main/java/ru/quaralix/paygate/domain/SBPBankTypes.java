/*
 * Maps each SBP bank to a fixed integer code and back; QRWorker compares its bankType int with
 * getValue() to pick a worker.
 */
package ru.quaralix.paygate.domain;

import java.util.HashMap;
import java.util.Map;

public enum SBPBankTypes
{
    ABRussia(0),
    Raiffeisen(1),
    Ixvezo(2),
    None(3)
    ;
    private static Map<Integer, SBPBankTypes> map = new HashMap<>();
    private int value;

    private SBPBankTypes(int value) {
        this.value = value;
    }

    static {
        for (SBPBankTypes bankType : SBPBankTypes.values()) {
            map.put(bankType.value, bankType);
        }
    }

    /**
     * Returns null for an int with no constant, for example valueOf(7).
     */
    public static SBPBankTypes valueOf(int value) {
        return map.get(value);
    }

    public int getValue() {
        return value;
    }
}
