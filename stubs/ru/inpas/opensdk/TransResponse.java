// Stand-in for the card SDK's transaction response: what the terminal's payment app answered.
package ru.inpas.opensdk;

public class TransResponse {
    int operType;
    int rspCode;
    String rspMsg;
    int voucherNo;
    String reportTextData;

    public int getOperType() { return operType; }

    public int getRspCode() { return rspCode; }

    public String getRspMsg() { return rspMsg; }

    public int getVoucherNo() { return voucherNo; }

    public String getReportTextData() { return reportTextData; }

    public String toLog() {
        return String.format(" operType=%d rspCode=%d rspMsg=%s voucherNo=%d", operType, rspCode, rspMsg, voucherNo);
    }
}
