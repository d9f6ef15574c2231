package ru.quaralix.paygate.sbp.abrussia.fid;

import java.nio.charset.StandardCharsets;

/**
 * Base of every TPTP field (FID_*) and subfield (SFID_*). Parsed fields keep their value and the
 * index of their last byte in the packet; fields to send render themselves through toString.
 */
public abstract class TPTP_BasicFID {

    private String name;
    private String value;
    private int fieldEndIdx;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getFieldEndIdx() {
        return fieldEndIdx;
    }

    public void setFieldEndIdx(int fieldEndIdx) {
        this.fieldEndIdx = fieldEndIdx;
    }

    /**
     * The field as it goes on the wire, starting with its separator.
     */
    @Override
    public abstract String toString();

    public byte[] toByteArray() {
        return toString().getBytes(StandardCharsets.UTF_8);
    }
}
