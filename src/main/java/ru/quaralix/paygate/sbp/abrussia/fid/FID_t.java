/*
 * Holds field t, either set from a string or read from a buffer, and writes it as FS, the name "t"
 * and the value. The byte constructor collects bytes up to the next FS or ETX in an array that
 * starts at 18 bytes and doubles when full.
 */
package ru.quaralix.paygate.sbp.abrussia.fid;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.sbp.abrussia.Common;

public class FID_t extends TPTP_BasicFID {

    public FID_t() {
        super();
        this.setName("t");
    }

    public FID_t(String value) {
        this();
        this.setValue(value);
    }


    public FID_t(byte buffer[], int idx)  {
        this();

        int j = 0;
        byte[] b = new byte[18];
        for (int i = idx; i<buffer.length; i++, idx++, j++)
        {		if (buffer[idx] == Common.FS || buffer[idx] == Common.ETX)
        {
            idx--;
            setFieldEndIdx(idx);
            // A terminator right at the start sets only the end index, one byte before the
            // terminator, and leaves the value unset.
            if (j>0) {
                byte[] data = new byte[j];
                System.arraycopy(b, 0, data, 0, j);
                String fval = new String(data, StandardCharsets.UTF_8);
                setValue(fval);
                QuaralixLogger.writeLogMessage("fid_t value " + fval);
            }
            else
                QuaralixLogger.writeLogMessage("fid_t empty ");
            break;
        }
            if (j == b.length)
                b = Arrays.copyOf(b, b.length * 2);
            b[j] = buffer[idx];
        }

    }

    @Override
    public String toString() {
        return (char) Common.FS + getName() + getValue();
    }

}
