/*
 * Builds the "&C" subfield. toString writes "&C", the currency code and '#', so the no-argument
 * default gives "&C643#".
 */
package ru.quaralix.paygate.sbp.abrussia.fid;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;

public class SFID_C extends TPTP_BasicFID {

    private String currencyCode;

    /**
     * The code is stored as given and written unchanged between "&C" and '#'.
     */
    public SFID_C(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public SFID_C() {
        this.currencyCode = "643"; // RUB
        this.setName("C");
    }

    @Override
    public String toString() {
        String res = "&C" + getCurrencyCode() + "#";
        QuaralixLogger.writeLogMessage("toString SFID_C = " + res);
        return res;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
