/*
 * Holds the key=value pairs of subfield b and converts them in both directions. toString writes
 * "&b", then serviceId, templateVersion and qrcType, then each optional value that is non-null and
 * non-empty, then imageType and '#', with PS between pairs. The byte constructor reads pairs split
 * by PS and ended by '#'. It turns "0x13 &" into '&' and fills the setters for known keys. FID_a
 * calls it just past "&b" and resumes its own scan from getFieldEndIdx(), which this parser sets
 * to the position of '#'.
 */
package ru.quaralix.paygate.sbp.abrussia.fid;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.sbp.abrussia.Common;

public class SFID_b extends TPTP_BasicFID {

    /**
     * These values are written by every toString call. The parser never changes serviceId,
     * templateVersion, qrcType or imageType, so they keep these defaults unless a setter is used.
     */
    private int serviceId = 1;
    private String templateVersion = "01";
    private String qrcType = "02";
    private String paymentPurpose;
    private String qrcId;
    private String codeExpiration;
    private int imageType = 0;
    /**
     * Written under the key "Alias" whenever non-empty, so with this default every toString output
     * has an Alias pair. The parser has no case for it.
     */
    private String alias = "0070070410095";
    private String status;

    /**
     * The parser fills these from pairs, and toString writes them only when non-empty. "RName="
     * stores an empty string, which toString then omits. A bare "RName" leaves the field
     * unchanged.
     */
    private String RAccount;
    private String RAcctCategory;
    private String RAddress;
    private String RName;
    private String RPAM;
    private String iRecipientIdentificationType;
    private String refundStatus;
    private String sRecipientIdentityNumber;
    private String refundDeclineReason;

    public String getRefundDeclineReason() {
        return refundDeclineReason;
    }

    public void setRefundDeclineReason(String refundDeclineReason) {
        this.refundDeclineReason = refundDeclineReason;
    }

    public String getRAccount() {
        return RAccount;
    }

    public void setRAccount(String RAccount) {
        this.RAccount = RAccount;
    }

    public String getRAcctCategory() {
        return RAcctCategory;
    }

    public void setRAcctCategory(String RAcctCategory) {
        this.RAcctCategory = RAcctCategory;
    }

    public String getRAddress() {
        return RAddress;
    }

    public void setRAddress(String RAddress) {
        this.RAddress = RAddress;
    }

    public String getRName() {
        return RName;
    }

    public void setRName(String RName) {
        this.RName = RName;
    }

    public String getRPAM() {
        return RPAM;
    }

    public void setRPAM(String RPAM) {
        this.RPAM = RPAM;
    }

    public String getiRecipientIdentificationType() {
        return iRecipientIdentificationType;
    }

    public void setiRecipientIdentificationType(String iRecipientIdentificationType) {
        this.iRecipientIdentificationType = iRecipientIdentificationType;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getsRecipientIdentityNumber() {
        return sRecipientIdentityNumber;
    }

    public void setsRecipientIdentityNumber(String sRecipientIdentityNumber) {
        this.sRecipientIdentityNumber = sRecipientIdentityNumber;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Both are set by the parser. toString writes TID when it is non-empty; payload and status are
     * never written.
     */
    private String TID;
    private String payload;

    public SFID_b() {
        super();
        this.setName("b");
    }

    /**
     * toString emits the two values as paymentPurpose and codeExpiration, leaving out any that is
     * null or empty.
     */
    public SFID_b(String paymentPurpose, String codeExpiration) {
        this();
        this.paymentPurpose = paymentPurpose;
        this.codeExpiration = codeExpiration;
    }

    /**
     * Only qrcId is added to the defaults, and toString emits it right after qrcType.
     */
    public SFID_b(String qrcId) {
        this();
        this.qrcId = qrcId;
    }


    /**
     * idx must point at the first byte after "&b". Pair bytes build up in b until '#' or PS ends
     * the pair, which is then decoded and dispatched on its key. Without a later '#', the end
     * index is not set here and the last pair is never dispatched.
     */
    public SFID_b(byte buffer[], int idx) {
        this();

        int j = 0;
        // Grows by doubling whenever a pair fills it, so pairs longer than 1024 bytes are kept
        // whole.
        byte[] b = new byte[1024];
        for (; idx<buffer.length; idx++)
        {
            // конец следующего значения или поля
            if (buffer[idx] == '#' || (buffer[idx] == Common.PS && idx <  buffer.length - 3) ) {
                // A PS within the last three bytes of the buffer does not end a pair and is kept
                // as content, while '#' ends the pair wherever it appears.
                byte[] data = new byte[j];
                System.arraycopy(b, 0, data, 0, j);
                String onefield = new String(data, StandardCharsets.UTF_8);
                QuaralixLogger.writeLogMessage("sfid_b onefield " + onefield);
                // The limit -1 keeps trailing empty strings, so "key=" gives an empty value and
                // a payload keeps its trailing '='.
                String[] strings = onefield.split("=", -1);
                // Unknown keys fall to default and are dropped, and a repeated key overwrites the
                // earlier value. The qrcId, status, TID and payload cases read strings[1]
                // directly, so their pairs must contain '='.
                switch (strings[0]) {
                    case "qrcId":
                        setQrcId(strings[1]);
                        break;
                    case "status":
                        setStatus(strings[1]);
                        break;
                    case "TID":
                        setTID(strings[1]);
                        break;
                    case "payload":
                        // значение само может содержать '='
                        StringBuilder sk = new StringBuilder(strings[1]);
                        // Rejoins pieces that split cut at later '=' signs. "payload=ab==" splits
                        // into payload, ab, empty and empty, and is rebuilt as "ab==".
                        for (int i1 = 2; i1 < strings.length; i1++){
                            sk.append("=");
                            sk.append(strings[i1]);
                        }
                        setPayload(sk.toString());
                        break;
                    case "RAccount":
                        // Skips a bare key with no '=', for which split returns a one-element
                        // array.
                        if (strings.length > 1)
                            setRAccount(strings[1]);
                        break;
                    case "RAcctCategory":
                        if (strings.length > 1)
                            setRAcctCategory(strings[1]);
                        break;
                    case "RAddress":
                        if (strings.length > 1)
                            setRAddress(strings[1]);
                        break;
                    case "RName":
                        if (strings.length > 1)
                            setRName(strings[1]);
                        break;
                    case "RPAM":
                        if (strings.length > 1)
                            setRPAM(strings[1]);
                        break;
                    case "iRecipientIdentificationType":
                        if (strings.length > 1)
                            setiRecipientIdentificationType(strings[1]);
                        break;
                    case "refundStatus":
                        if (strings.length > 1)
                            setRefundStatus(strings[1]);
                        break;
                    case "sRecipientIdentityNumber":
                        if (strings.length > 1)
                            setsRecipientIdentityNumber(strings[1]);
                        break;
                    case "refundDeclineReason":
                        if (strings.length > 1)
                            setRefundDeclineReason(strings[1]);
                        break;
                    default:
                        break;
                }
                // '#' ends subfield b, and its position becomes the end index that FID_a continues
                // from. A PS only ends the pair, so j is reset and the next pair fills b from
                // zero.
                if (buffer[idx] != Common.PS) {
                    setFieldEndIdx(idx);
                    break;
                }
                j = 0;
                continue;
            }
            // 0x13 экранирует следующий за ним '&'
            if (buffer[idx] == 0x13 && idx < buffer.length - 3) {
                // The escape applies only when 0x13 is directly followed by '&' and lies before
                // the last three buffer bytes. In that case 0x13 is dropped, '&' is stored and idx
                // moves past both. Any other 0x13 is kept as an ordinary byte.
                if (buffer[idx + 1] == '&') {
                    if (j == b.length)
                        b = Arrays.copyOf(b, b.length * 2);
                    b[j] = buffer[++idx];
                    j++;
                    continue;
                }
            }
            if (j == b.length)
                b = Arrays.copyOf(b, b.length * 2);
            b[j] = buffer[idx];
            j++;
        }

    }

    @Override
    public String toString() {

        // Example with only qrcId "X" set beyond the defaults: "&bserviceId=1", PS,
        // "templateVersion=01", PS, "qrcType=02", PS, "qrcId=X", PS, "Alias=" and the alias, PS,
        // "imageType=0#". Values are written as they are, with no escaping of '&', '=', PS or '#'.
        char chp = (char) Common.PS;
        StringBuilder res = new StringBuilder("&b");
        res.append("serviceId=" + getServiceId());
        res.append(chp);
        res.append("templateVersion=" + getTemplateVersion());
        res.append(chp);
        res.append("qrcType=" + getQrcType());
        res.append(chp);
        // Each optional pair can take a trailing PS because imageType always follows it.
        if (qrcId != null  && !qrcId.isEmpty()  ) {
            res.append("qrcId=" + getQrcId());
            res.append(chp);
        }
        if (TID != null  && !TID.isEmpty()  ) {
            res.append("TID=" + getTID());
            res.append(chp);
        }
        if (paymentPurpose != null  && !paymentPurpose.isEmpty()  ) {
            res.append("paymentPurpose=" + getPaymentPurpose());
            res.append(chp);
        }
        if (codeExpiration != null  && !codeExpiration.isEmpty()  ) {
            res.append("codeExpiration=" + getCodeExpiration());
            res.append(chp);
        }
        if (alias != null && !alias.isEmpty()) {
            res.append("Alias=" + getAlias());
            res.append(chp);
        }
        if (RAccount != null && !RAccount.isEmpty()) {
            res.append("RAccount=" + getRAccount());
            res.append(chp);
        }
        if (RAcctCategory != null && !RAcctCategory.isEmpty()) {
            res.append("RAcctCategory=" + getRAcctCategory());
            res.append(chp);
        }
        if (RAddress != null && !RAddress.isEmpty()) {
            res.append("RAddress=" + getRAddress());
            res.append(chp);
        }
        if (RName != null && !RName.isEmpty()) {
            res.append("RName=" + getRName());
            res.append(chp);
        }
        if (RPAM != null && !RPAM.isEmpty()) {
            res.append("RPAM=" + getRPAM());
            res.append(chp);
        }
        if (iRecipientIdentificationType != null && !iRecipientIdentificationType.isEmpty()) {
            res.append("iRecipientIdentificationType=" + getiRecipientIdentificationType());
            res.append(chp);
        }
        if (refundStatus != null && !refundStatus.isEmpty()) {
            res.append("refundStatus=" + getRefundStatus());
            res.append(chp);
        }
        if (sRecipientIdentityNumber != null && !sRecipientIdentityNumber.isEmpty()) {
            res.append("sRecipientIdentityNumber=" + getsRecipientIdentityNumber());
            res.append(chp);
        }
        if (refundDeclineReason != null && !refundDeclineReason.isEmpty()) {
            res.append("refundDeclineReason=" + getRefundDeclineReason());
            res.append(chp);
        }
        // imageType closes the list without a PS, and '#' then ends the subfield, which is the
        // terminator the parser looks for.
        res.append("imageType="+getImageType());

        res.append("#");
        return res.toString();

    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getQrcType() {
        return qrcType;
    }

    public void setQrcType(String qrcType) {
        this.qrcType = qrcType;
    }


    public String getPaymentPurpose() {
        return paymentPurpose;
    }

    public void setPaymentPurpose(String paymentPurpose) {
        this.paymentPurpose = paymentPurpose;
    }

    public String getQrcId() {
        return qrcId;
    }

    public void setQrcId(String qrcId) {
        this.qrcId = qrcId;
    }

    public String getCodeExpiration() {
        return codeExpiration;
    }

    public void setCodeExpiration(String codeExpiration) {
        this.codeExpiration = codeExpiration;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }
}
