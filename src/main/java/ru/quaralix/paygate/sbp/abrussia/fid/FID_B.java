/*
 * Holds field B as a whole number of minor units and writes it as FS, 'B' and that number.
 */
package ru.quaralix.paygate.sbp.abrussia.fid;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.sbp.abrussia.Common;

public class FID_B extends TPTP_BasicFID {

    private String amount;

    public FID_B(String amount) {
        this.setName("B");
        // Example: "12.34" times 100 rounds to 1234. setAmount stores its argument without this
        // scaling.
        this.amount = String.valueOf(Math.round(Double.valueOf(amount) * 100));
    }



    @Override
    public String toString() {

        String res = "" + (char) Common.FS + 'B' + amount;
        QuaralixLogger.writeLogMessage("toString FID_B = " + res);
        return res;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
