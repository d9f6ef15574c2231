/*
 * Holds one asynchronous SBP transaction answer. The answer type is set at construction. Payload,
 * QR code id, status, TID and a numeric refund status are read and replaced through plain getters
 * and setters.
 */
package ru.quaralix.paygate.sbp.common;

public class AsyncTransactionAnswer {

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    /**
     * Parses the text with Integer.valueOf. Any exception falls to the catch, including the one
     * raised for null or for text such as "12a".
     */
    public void setRefundStatus(String refundStatus) {
        try {
            this.refundStatus = Integer.valueOf(refundStatus);
        } catch (Exception e) {
            this.refundStatus = -1;
        }
    }

    int refundStatus; // -1, если строку статуса не удалось разобрать

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    int answerType;

    public String getPayLoad() {
        return payLoad;
    }

    public void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }

    String payLoad;

    public String getQrcId() {
        return qrcId;
    }

    public void setQrcId(String qrcId) {
        this.qrcId = qrcId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    String qrcId, status, TID;

    public AsyncTransactionAnswer(int answerType) {
        this.answerType = answerType;
    }

    /**
     * Passes the answer type to the one-argument constructor, and refundStatus keeps its default
     * of 0 until a setter changes it.
     */
    public AsyncTransactionAnswer(int answerType, String payLoad, String qrcId, String status, String TID) {
        this(answerType);
        this.payLoad = payLoad;
        this.qrcId = qrcId;
        this.status = status;
        this.TID = TID;
    }


}
