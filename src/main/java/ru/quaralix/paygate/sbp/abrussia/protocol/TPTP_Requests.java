package ru.quaralix.paygate.sbp.abrussia.protocol;

import android.content.Context;

import java.util.Arrays;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.domain.SBPBankTypes;
import ru.quaralix.paygate.sbp.abrussia.ABRussiaSBPConfig;
import ru.quaralix.paygate.sbp.abrussia.Common;
import ru.quaralix.paygate.sbp.abrussia.fid.FID_B;
import ru.quaralix.paygate.sbp.abrussia.fid.FID_S;
import ru.quaralix.paygate.sbp.abrussia.fid.FID_a;
import ru.quaralix.paygate.sbp.abrussia.fid.FID_t;
import ru.quaralix.paygate.sbp.abrussia.fid.SFID_C;
import ru.quaralix.paygate.sbp.abrussia.fid.SFID_b;

/**
 * Static builders of outgoing requests. Each returns header bytes followed by field blocks. The
 * block order is part of the message and differs between requests.
 */
public class TPTP_Requests {

  /** Запрос регистрации QR-кода
   * Тип/под-тип сообщения: A/O, код транзакции 56
   *
   * @param amountValue FID_B
   * @param paymentPurpose назначение платежа; если пустое - передается "QUARALIX PAY"
   * @param context ...
   * @return байты запроса
   */
  protected static byte[] QRRegistrationRequest(String amountValue, String paymentPurpose, Context context) {
    // Transmission number "00". The employee ID is six blanks, already 6 wide, so no padding is
    // added.
    TPTP_Header header = new TPTP_Header(
        "00",
        ABRussiaSBPConfig.getTerminalId(context),
        "      ",
        "A",
        "O",
        "56",
        ABRussiaSBPConfig.getRetailerName(context)
    );

    byte[] headerBytesArr = header.toByteArray();
    byte[] fidBBytesArr = new FID_B(amountValue).toByteArray();
    byte[] fidsBytesArr = new FID_S().toByteArray();
    // Only an exact empty string is replaced. Null or blank-only purposes are passed on unchanged.
    if ("".equals(paymentPurpose))
      paymentPurpose = "QUARALIX PAY";

    SFID_b sfidb = new SFID_b(paymentPurpose, Common.getExpirationDate(1, SBPBankTypes.ABRussia.getValue()));
    SFID_C sfidc = new SFID_C();
    byte[] fidaBytesArr = new FID_a(sfidb, sfidc).toByteArray();

    // Arrays.copyOf keeps the header at offset 0 and sizes the array for every block. Each
    // arraycopy offset is the sum of the lengths before it, so the length sum and the copy order
    // must change together. Layout: header, FID_B, FID_S, FID_a.
    byte[] outputRequestBytesArr = Arrays.copyOf(
        headerBytesArr,
        headerBytesArr.length + fidBBytesArr.length + fidsBytesArr.length + fidaBytesArr.length
    );
    System.arraycopy(fidBBytesArr, 0, outputRequestBytesArr, headerBytesArr.length, fidBBytesArr.length);
    System.arraycopy(fidsBytesArr, 0, outputRequestBytesArr, headerBytesArr.length + fidBBytesArr.length, fidsBytesArr.length);
    System.arraycopy(fidaBytesArr, 0, outputRequestBytesArr, headerBytesArr.length + fidBBytesArr.length + fidsBytesArr.length, fidaBytesArr.length);

    QuaralixLogger.writeLogMessage(Common.bytesArrToHexStr(outputRequestBytesArr));
    return outputRequestBytesArr;
  }

  /** Запрос верификации QR-кода мерчанта во время возврата средств на клиента
   * Тип/под-тип сообщения: F/O, код транзакции 59
   * <p>
   * Описание: Финансовое сообщение, отправляемое с POS / ESC на сервер для подтверждения возврата средств на клиента в
   * рамках оплаты по технологии QR C2B P2P
   *
   * @param amount FID_B Общая сумма возврата
   * @param qrcId Идентификатор QR-кода
   * @param TID SBP TID
   * @param context ...
   * @return байты запроса
   */
  protected static byte[] MerchantRefundVerificationRequest(String amount, String qrcId, String TID, Context context) {
    TPTP_Header header = new TPTP_Header(
        "00",
        ABRussiaSBPConfig.getTerminalId(context),
        "      ",
        "F",
        "O",
        "59",
        ABRussiaSBPConfig.getRetailerName(context)
    );

    byte[] headerBytesArr = header.toByteArray();
    byte[] fidBBytesArr = new FID_B(amount).toByteArray();
    byte[] fidsBytesArr = new FID_S().toByteArray();

    // SFID_b carries the QR-code ID and the SBP TID. Together with SFID_C it is wrapped into
    // FID_a.
    SFID_b sfidb = new SFID_b(qrcId);
    sfidb.setTID(TID); // SBP TID

    SFID_C sfidc = new SFID_C();
    byte[] fidaBytesArr = new FID_a(sfidb, sfidc).toByteArray();

    byte[] outputRequestBytesArr = Arrays.copyOf(
        headerBytesArr,
        headerBytesArr.length + fidBBytesArr.length + fidsBytesArr.length + fidaBytesArr.length
    );
    System.arraycopy(fidBBytesArr, 0, outputRequestBytesArr, headerBytesArr.length, fidBBytesArr.length);
    System.arraycopy(fidsBytesArr, 0, outputRequestBytesArr, headerBytesArr.length + fidBBytesArr.length, fidsBytesArr.length);
    System.arraycopy(fidaBytesArr, 0, outputRequestBytesArr, headerBytesArr.length + fidBBytesArr.length + fidsBytesArr.length, fidaBytesArr.length);

    QuaralixLogger.writeLogMessage(Common.bytesArrToHexStr(outputRequestBytesArr));
    return outputRequestBytesArr;
  }

  /** Запрос возврата средств на счет клиента (или статуса возврата)
   * Тип/под-тип сообщения: F/O, код транзакции 71 (статус: A/O, код транзакции 72)
   *
   * @param amount FID_B Сумма возврата
   * @param fid_t_refTsx FID_t Идентификатор транзакции
   * @param TID SBP TID
   * @param thisIsStatusRequest true - запрос статуса возврата
   * @param context ...
   * @return байты запроса
   */
  protected static byte[] MerchantRefundRequest(String amount, String fid_t_refTsx, String TID, boolean thisIsStatusRequest, Context context) {
    // Refund and status requests differ only in the header: F/71 for a refund, A/72 for a status
    // request. The body is the same.
    String transactionType = thisIsStatusRequest ? "72" : "71";
    String messageType = thisIsStatusRequest ? "A" : "F";
    TPTP_Header header = new TPTP_Header(
        "00",
        ABRussiaSBPConfig.getTerminalId(context),
        "      ",
        messageType,
        "O",
        transactionType,
        ABRussiaSBPConfig.getRetailerName(context)
    );
    byte[] headerBytesArr = header.toByteArray();

    byte[] fidBBytesArr = new FID_B(amount).toByteArray();
    byte[] fidsBytesArr = new FID_S().toByteArray();

    SFID_b sfidb = new SFID_b();
    sfidb.setTID(TID); // SBP TID

    byte[] fidtBytesArr = new FID_t(fid_t_refTsx).toByteArray();
    SFID_C sfidc = new SFID_C();

    byte[] fidaBytesArr = new FID_a(sfidb, sfidc).toByteArray();

    // This layout starts with FID_t: header, FID_t, FID_S, FID_B, FID_a. In the other requests
    // FID_B follows the header directly.
    byte[] outputRequestBytesArr = Arrays.copyOf(
        headerBytesArr,
        headerBytesArr.length +
            fidtBytesArr.length +
            fidsBytesArr.length +
            fidBBytesArr.length +
            fidaBytesArr.length
    );
    System.arraycopy(fidtBytesArr, 0, outputRequestBytesArr, headerBytesArr.length, fidtBytesArr.length);
    System.arraycopy(fidsBytesArr, 0, outputRequestBytesArr, headerBytesArr.length +
        fidtBytesArr.length, fidsBytesArr.length);
    System.arraycopy(fidBBytesArr, 0, outputRequestBytesArr, headerBytesArr.length +
        fidtBytesArr.length + fidsBytesArr.length, fidBBytesArr.length);
    System.arraycopy(fidaBytesArr, 0, outputRequestBytesArr, headerBytesArr.length +
        fidtBytesArr.length  + fidsBytesArr.length + fidBBytesArr.length, fidaBytesArr.length);

    return outputRequestBytesArr;
  }

  /** Запрос payload QR-кода
   * Тип/под-тип сообщения: A/O, код транзакции 57
   * <p>
   * Описание: Запрос на получение payload для генерации QR-кода в SBP
   *
   * @param context ...
   * @return байты запроса
   */
  protected static byte[] QRPayloadRequest(Context context) {
    TPTP_Header header = new TPTP_Header(
        "00",
        ABRussiaSBPConfig.getTerminalId(context),
        "      ",
        "A",
        "O",
        "57",
        ABRussiaSBPConfig.getRetailerName(context)
    );

    byte[] headerBytesArr = header.toByteArray();
    // The amount and the SFID_b values are fixed, so this request does not depend on any sale or
    // caller input.
    byte[] fidBBytesArr = new FID_B("123").toByteArray();
    byte[] fidsBytesArr = new FID_S().toByteArray();

    SFID_b sfidb = new SFID_b("GUN", "210430000000");
    SFID_C sfidc = new SFID_C();
    byte[] fidaBytesArr = new FID_a(sfidb, sfidc).toByteArray();

    byte[] outputRequestBytesArr = Arrays.copyOf(
        headerBytesArr,
        headerBytesArr.length +
            fidBBytesArr.length +
            fidsBytesArr.length +
            fidaBytesArr.length
    );
    System.arraycopy(fidBBytesArr, 0, outputRequestBytesArr, headerBytesArr.length, fidBBytesArr.length);
    System.arraycopy(fidsBytesArr, 0, outputRequestBytesArr, headerBytesArr.length + fidBBytesArr.length, fidsBytesArr.length);
    System.arraycopy(fidaBytesArr, 0, outputRequestBytesArr, headerBytesArr.length + fidBBytesArr.length + fidsBytesArr.length, fidaBytesArr.length);

    QuaralixLogger.writeLogMessage(Common.bytesArrToHexStr(outputRequestBytesArr));
    return outputRequestBytesArr;
  }

  /** Запрос информации о статусе QR-кода
   * Тип/под-тип сообщения: A/O, код транзакции 58
   * <p>
   * Описание: Сообщение, отправляемое с POS/ESC на сервер для получения информации о состоянии QR-кода
   *
   * @param qrcId Идентификатор QR-кода
   * @param context ...
   * @return байты запроса
   */
  protected static byte[] QRStatusRequest(String qrcId, Context context) {
    TPTP_Header header = new TPTP_Header(
        "00",
        ABRussiaSBPConfig.getTerminalId(context),
        "      ",
        "A",
        "O",
        "58",
        ABRussiaSBPConfig.getRetailerName(context)
    );

    byte[] headerBytesArr = header.toByteArray();
    byte[] fidsBytesArr = new FID_S().toByteArray();

    SFID_b sfidb = new SFID_b(qrcId);
    SFID_C sfidc = new SFID_C();
    byte[] fidaBytesArr = new FID_a(sfidb, sfidc).toByteArray();

    // There is no FID_B block here; the layout is header, FID_S, FID_a.
    byte[] outputRequestBytesArr = Arrays.copyOf(
        headerBytesArr,
        headerBytesArr.length + fidsBytesArr.length + fidaBytesArr.length
    );
    System.arraycopy(fidsBytesArr, 0, outputRequestBytesArr, headerBytesArr.length, fidsBytesArr.length);
    System.arraycopy(fidaBytesArr, 0, outputRequestBytesArr, headerBytesArr.length  + fidsBytesArr.length, fidaBytesArr.length);

    QuaralixLogger.writeLogMessage(Common.bytesArrToHexStr(outputRequestBytesArr));
    return outputRequestBytesArr;
  }

}
