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
    private static Map map = new HashMap<>();
    private int value;

    private SBPBankTypes(int value) {
        this.value = value;
    }

    static {
        for (SBPBankTypes pageType1 : SBPBankTypes.values()) {
            map.put(pageType1.value, pageType1);
        }
    }

    /**
     * Returns null for an int with no matching constant. The map is filled once, in the static
     * block, from values().
     */
    public static SBPBankTypes valueOf(int pageType) {
        return (SBPBankTypes) map.get(pageType);
    }

    public int getValue() {
        return value;
    }
}
