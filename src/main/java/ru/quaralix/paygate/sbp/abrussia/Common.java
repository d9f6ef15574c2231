/*
 * Shared constants and helpers for the SBP client: the log tag, single-byte control codes, timing
 * values, hex dumping of byte arrays and timestamp formatting. TCPSocket.readData uses
 * SERVER_ANSWER_READ_TIMEOUT as its socket read timeout in milliseconds.
 */
package ru.quaralix.paygate.sbp.abrussia;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.quaralix.paygate.domain.SBPBankTypes;

public class Common {
    public static final String LOG_TAG = "PAYGATE";

    public static final byte SOH = 1;
    public static final byte STX = 2;
    public static final byte ETX = 3;
    public static final byte EOT = 4;
    public static final byte ENQ = 5;
    public static final byte ACK = 6;
    public static final byte NAK = 21;
    public static final byte CR = 13; //carriage return
    public static final byte FS = 28; //field separator
    public static final byte GS = 29; //group separator
    public static final byte PS = 16; //page separator
    public static final int MAX_QR_PAY_TIME = 180;

    public static final int SLEEP_BETWEEN_STATUS_REQUESTS = 5000;
    public static final int SERVER_ANSWER_WAIT_PAUSE = 1200;
    public static final int SERVER_ANSWER_READ_TIMEOUT = 2000;

    /**
     * Negative bytes are shifted by 256 to print unsigned, and values below 16 get a leading zero.
     * For example, {-1, 5} gives "0xff,0x05,". Every entry, the last included, ends with a comma,
     * and an empty array gives "".
     */
    public static String bytesArrToHexStr(byte[] inputArr) {
        String resultStr = "";
        for (int i = 0; i < inputArr.length; i++) {
            resultStr += (inputArr[i] < 0 ? "0x" + Integer.toHexString(inputArr[i] + 256) + "," : inputArr[i] < 16 ? "0x0" + Integer.toHexString(inputArr[i]) + "," : "0x" + Integer.toHexString(inputArr[i]) + ",");
        }
        return resultStr;
    }

    //Возвращает текущую дату в соответствии с переданным форматом
    public static String getCurrentDate(String fmt) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; an invalid pattern throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(fmt);
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Returns the local time shifted by the given number of hours, formatted as yyMMddHHmmss, or
     * in ISO 8601 form with a zone offset for the Raiffeisen bank type.
     */
    public static String getExpirationDate(int hours, int bankType) {
        String fmt = "yyMMddHHmmss";

        if(bankType == SBPBankTypes.Raiffeisen.getValue())
            fmt = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";  // time zone ISO 8601 - ‘Z’ or “+01:00”

        SimpleDateFormat sdf = new SimpleDateFormat(fmt);
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.HOUR, hours);

        return sdf.format(calendar.getTime());
    }


}
