/*
 * Parses the field section of a host reply into a list of field objects. From a given index it
 * scans for the FS separator, takes the next byte as a one-character field id, and passes the
 * following bytes to the parser for id a, 6, h or t. It then resumes after the index that parser
 * reports. SBPABRussia reads this list to find its answer fields.
 */
package ru.quaralix.paygate.sbp.abrussia.protocol;

import java.util.ArrayList;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.sbp.abrussia.Common;
import ru.quaralix.paygate.sbp.abrussia.fid.FID_6;
import ru.quaralix.paygate.sbp.abrussia.fid.FID_a;
import ru.quaralix.paygate.sbp.abrussia.fid.FID_h;
import ru.quaralix.paygate.sbp.abrussia.fid.FID_t;
import ru.quaralix.paygate.sbp.abrussia.fid.TPTP_BasicFID;

public class TPTP_Body {
    /**
     * Returns the list itself, not a copy, with fields in input order.
     */
    public ArrayList<TPTP_BasicFID> getFields() {
        return fields;
    }

    public void setFields(ArrayList<TPTP_BasicFID> fields) {
        this.fields = fields;
    }

    private ArrayList<TPTP_BasicFID> fields = new ArrayList<>();

    public TPTP_Body(byte[] inputArr, int index) {
        // The scan stops two bytes before the end, so the last two bytes are never read as a
        // separator or an id.
        while (index < inputArr.length - 2) {
            // 0x1c separates fields; the next byte is the field id
            if (inputArr[index] == Common.FS) {
                String fid = String.valueOf((char) inputArr[++index]);
                QuaralixLogger.writeLogMessage("tptpbody fid  " + fid);
                index++;

                // Ids other than a, 6, h and t are not stored, and scanning goes on byte by byte
                // until the next FS.
                switch (fid) {
                    case "a":
                        FID_a fidA = new FID_a(inputArr, index);
                        index = fidA.getFieldEndIdx();
                        fields.add(fidA);
                        break;
                    case "6":
                        FID_6 fid6 = new FID_6(inputArr, index);
                        index = fid6.getFieldEndIdx();
                        fields.add(fid6);
                        break;
                    case "h":
                        FID_h fidh = new FID_h(inputArr, index);
                        fields.add(fidh);
                        index = fidh.getFieldEndIdx();
                        break;
                    case "t":
                        FID_t fidT = new FID_t(inputArr, index);
                        index = fidT.getFieldEndIdx();
                        fields.add(fidT);
                        break;
                }
            }
            // This also runs after a parsed field, so scanning resumes one past the index that
            // getFieldEndIdx returned.
            index++;
        }
    }
}
