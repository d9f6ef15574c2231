/*
 * Reads field F from a message buffer. Bytes from idx up to the next FS or ETX are collected into
 * an array that starts at 8 bytes and doubles when full, then decoded as UTF-8 and stored as the
 * value.
 */
package ru.quaralix.paygate.sbp.abrussia.fid;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.sbp.abrussia.Common;

public class FID_F extends TPTP_BasicFID {

    public FID_F() {
        super();
        this.setName("F");
    }


    public FID_F(byte buffer[], int idx)  {
        this();

        int j = 0;
        byte[] b = new byte[8];
        for (int i = idx; i<buffer.length; i++, idx++, j++)
        {
            // поле заканчивается на FS (0x1C) или ETX (0x03)
            if (buffer[idx] == Common.FS || buffer[idx] == Common.ETX)
            {
                // Stepping back from the terminator leaves the end index on the last value byte.
                // If no FS or ETX follows, neither the value nor the end index is set.
                idx--;
                setFieldEndIdx(idx);
                byte[] data = new byte[j];
                System.arraycopy(b, 0, data, 0, j);
                String fval = new String(data, StandardCharsets.UTF_8);
                setValue(fval);
                QuaralixLogger.writeLogMessage("fid_F value "+fval);
                break;
            }
            if (j == b.length)
                b = Arrays.copyOf(b, b.length * 2);
            b[j] = buffer[idx];
        }

    }

    @Override
    public String toString() {
        return null;
    }

}
