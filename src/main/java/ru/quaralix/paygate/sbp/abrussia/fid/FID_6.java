/*
 * Parses field 6 from a message buffer and writes it back as FS, '6' and the value. The byte
 * constructor collects bytes from idx up to the next FS or ETX into an array that starts at 500
 * bytes and doubles when full. It then decodes them as UTF-8 and records the index of the last
 * value byte as the field end. A GS byte is only logged and stays in the value.
 */
package ru.quaralix.paygate.sbp.abrussia.fid;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.sbp.abrussia.Common;

public class FID_6 extends TPTP_BasicFID {

    public FID_6() {
        super();
        this.setName("6");
    }


    public FID_6(byte buffer[], int idx) {
        this();

        int j = 0;
        byte[] b = new byte[500];
        for (int i = idx; i<buffer.length; i++, idx++, j++)
        {
            // 0x1D = GS
            if (buffer[idx] == Common.GS && idx + 1 < buffer.length)
                QuaralixLogger.writeLogMessage("FID 6 SFID "+buffer[idx+1]);
            // поле заканчивается на FS (0x1C) или ETX (0x03)
            if (buffer[idx] == Common.FS || buffer[idx] == Common.ETX)
            {
                // idx sits on the terminator, so stepping back leaves the end index on the last
                // value byte. Example: "ABC" at indexes 5 to 7 with FS at 8 gives end index 7.
                idx--;
                setFieldEndIdx(idx);
                byte[] data = new byte[j];
                System.arraycopy(b, 0, data, 0, j);
                String fval = new String(data, StandardCharsets.UTF_8);
                setValue(fval);
                QuaralixLogger.writeLogMessage("fid_6 value "+fval);
                break;
            }
            if (j == b.length)
                b = Arrays.copyOf(b, b.length * 2);
            b[j] = buffer[idx];
        }

    }

    @Override
    public String toString() {
        return (char) Common.FS + "6" + getValue();
    }
}
