/*
 * Gives each POS operation a fixed integer code, with a static lookup from code back to constant
 * that is filled once when the enum class initializes.
 */
package ru.quaralix.paygate.domain;

import java.util.HashMap;
import java.util.Map;

public enum SoftPOSOperations
{
    NullOperation(0),
    Sale(1),
    Meth2(2),
    Settlement(3),
    FullCancel(4),
    PartialCancel(5),
    LoadKeys(6),
    LoadParams(7),
    Refund(8),
    CancelLastTransaction(9),
    CheckConnection(10),
    CloseDay(11),
    PrintReceipt(12),
    DetailReport(13),
    ShortReport(14),
    FinalizeTransaction(15)
    ;

    private static Map<Integer, SoftPOSOperations> map = new HashMap<>();
    private int value;

    private SoftPOSOperations(int value) {
        this.value = value;
    }

    static {
        // The map is declared above this block, so it already exists when the loop runs. If two
        // constants ever shared a value, the later one would replace the earlier one in the map.
        for (SoftPOSOperations operation : SoftPOSOperations.values()) {
            map.put(operation.value, operation);
        }
    }

    public static SoftPOSOperations valueOf(int value) {
        return map.get(value);
    }

    public int getValue() {
        return value;
    }
}
