package ru.quaralix.paygate.sbp.abrussia.fid;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.sbp.abrussia.Common;

public class FID_S extends TPTP_BasicFID {

    /**
     * Defaults to the creation time in pattern "ddHHmmss" (8 digits), so each instance gets its own
     * value unless it is set.
     */
    private String invoiceNumber = Common.getCurrentDate("ddHHmmss");

    public FID_S() {
    }

    @Override
    public String toString() {
        // Written as FS, 'S', then the number.
        String res = "" + (char) Common.FS + 'S' + invoiceNumber;
        QuaralixLogger.writeLogMessage("toString FID_S = " + res);
        return res;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }
}
