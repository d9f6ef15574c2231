package ru.quaralix.paygate.sbp.abrussia.fid;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.sbp.abrussia.Common;

public class FID_a extends TPTP_BasicFID {

    private SFID_b sfid_b;
    private SFID_C sfid_C;

    public SFID_b getSfid_b() {
        return sfid_b;
    }

    public void setSfid_b(SFID_b sfid_b) {
        this.sfid_b = sfid_b;
    }

    public SFID_C getSfid_C() {
        return sfid_C;
    }

    public void setSfid_C(SFID_C sfid_C) {
        this.sfid_C = sfid_C;
    }

    public FID_a() {
        super();
        this.setName("a");
    }
    public FID_a(SFID_b sfid_b, SFID_C sfid_C) {
        this();
        this.sfid_b = sfid_b;
        this.sfid_C = sfid_C;
    }

    /**
     * Parses field a from idx and picks up the "&b" subfield. The end index starts three bytes
     * before the buffer end until a subfield or the FS or ETX that ends the field moves it.
     */
    public FID_a(byte buffer[], int idx) {
        this();
        setFieldEndIdx(buffer.length-3);

        for (; idx<buffer.length; idx++) {
            // The bound keeps buffer[idx + 1] in range; an '&' within the last four bytes is
            // ignored.
            if (buffer[idx] == '&' && idx < buffer.length - 4) {
                // как минимум сейчас мы закрываем только В
                if (buffer[idx + 1] == 'b') {
                    QuaralixLogger.writeLogMessage("fid a found sfid b at "+(idx+1));
                    // разбор подполя начинается после "&b"
                    setSfid_b(new SFID_b(buffer, idx + 2));
                    // When subfield b ended on '#', its end index is that '#', and the loop
                    // resumes after it. The field end is one byte before it.
                    idx = getSfid_b().getFieldEndIdx();
                    setFieldEndIdx(idx-1);
                    continue;
                }
                if (buffer[idx+1]=='c') {
                    // todo добить C
                    continue;
                }
            }
            if (buffer[idx] == Common.FS || buffer[idx] == Common.ETX) {
                idx--;
                setFieldEndIdx(idx);
                break;
            }
        }
    }

    /**
     * Written as FS, 'a', then each subfield present, with b before C.
     */
    @Override
    public String toString() {

        StringBuilder res = new StringBuilder();
        res.append((char) Common.FS);
        res.append("a");
        if (sfid_b != null)
            res.append(sfid_b.toString());
        if (sfid_C != null)
            res.append(sfid_C.toString());

        String r = res.toString();
        QuaralixLogger.writeLogMessage("toString FID_a = "+r);
        return r;

    }
}
