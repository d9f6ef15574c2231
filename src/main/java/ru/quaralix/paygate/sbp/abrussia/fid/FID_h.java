/*
 * Reads field h from a message buffer. Bytes from idx to the next FS or ETX are gathered in an
 * array that starts at 10 bytes and doubles when full, then become the UTF-8 value.
 */
package ru.quaralix.paygate.sbp.abrussia.fid;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.sbp.abrussia.Common;

public class FID_h extends TPTP_BasicFID {

    public FID_h() {
        super();
        this.setName("h");
    }

    public FID_h(byte buffer[], int idx)  {
        this();

        int j = 0;
        byte[] b = new byte[10];
        for (int i = idx; i<buffer.length; i++, idx++, j++)
        {		if (buffer[idx] == Common.FS || buffer[idx] == Common.ETX)
            {
                idx--;
                setFieldEndIdx(idx);
                // Decodes only the first j bytes straight from b, so no trimmed copy is needed. A
                // terminator at idx gives an empty value.
                String fval = new String(b, 0, j, StandardCharsets.UTF_8);
                setValue(fval);
                QuaralixLogger.writeLogMessage("fid_h value "+fval);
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
