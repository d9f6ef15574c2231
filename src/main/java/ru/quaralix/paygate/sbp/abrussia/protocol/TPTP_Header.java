package ru.quaralix.paygate.sbp.abrussia.protocol;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import ru.quaralix.paygate.sbp.abrussia.Common;

/**
 * <h1> Формат заголовка сообщений ТПТП </h1>
 * <blockquote> <table cols=3 border cellpadding=5 summary="1">
 *  <tr>
 *     <th>Длина</th>
 *     <th>Описание</th>
 *     <th>Поле</th>
 *  </tr>
 *  <tr>
 *    <td align="center">2</td>
 *    <td>Тип устройства</td>
 *    <td>{@link #deviceType}</td>
 *  </tr>
 *  <tr>
 *    <td align="center">2</td>
 *    <td>Номер транзакции</td>
 *    <td>{@link #transmissionNumber}</td>
 *  </tr>
 *  <tr>
 *    <td align="center">16</td>
 *    <td>ID терминала</td>
 *    <td>{@link #terminalID}</td>
 *  </tr>
 *  <tr>
 *    <td align="center">6</td>
 *    <td>ID работника</td>
 *    <td>{@link #employeeID}</td>
 *  </tr>
 *  <tr>
 *    <td align="center">6</td>
 *    <td>Текущая дата</td>
 *    <td>{@link #currentDate}</td>
 *  </tr>
 *  <tr>
 *    <td align="center">6</td>
 *    <td>Текущее время</td>
 *    <td>{@link #currentTime}</td>
 *  </tr>
 *  <tr>
 *    <td align="center">1</td>
 *    <td>Тип сообщения</td>
 *    <td>{@link #messageType}</td>
 *  </tr>
 *  <tr>
 *    <td align="center">1</td>
 *    <td>Под-тип сообщения</td>
 *    <td>{@link #messageSubType}</td>
 *  </tr>
 *  <tr>
 *    <td align="center">2</td>
 *    <td>Код транзакции</td>
 *    <td>{@link #transactionCode}</td>
 *  </tr>
 *  <tr>
 *    <td align="center">1</td>
 *    <td>Флаг обработки №1</td>
 *    <td>{@link #processingFlag1}</td>
 *  </tr>
 *  <tr>
 *    <td align="center">1</td>
 *    <td>Флаг обработки №2</td>
 *    <td>{@link #processingFlag2}</td>
 *  </tr>
 *  <tr>
 *    <td align="center">1</td>
 *    <td>Флаг обработки №3</td>
 *    <td>{@link #processingFlag3}</td>
 *  </tr>
 *  <tr>
 *    <td align="center">3</td>
 *    <td>Код ответа</td>
 *    <td>{@link #responseCode}</td>
 *  </tr>
 *  <tr>
 *    <td align="center">15</td>
 *    <td>Имя продавца</td>
 *    <td>{@link #retailerName}</td>
 *  </tr>
 * </table> </blockquote>
 */
public class TPTP_Header {

  /**
   * Длина заголовка
   */
  private int headerLength = 0;

  /**
   * The offset where the body starts. A parsed header sets it to 49. A header built for sending
   * keeps 0, because only the parsing constructor sets it.
   */
  public int getHeaderLength() {
    return headerLength;
  }

  public void setHeaderLength(int headerLength) {
    this.headerLength = headerLength;
  }

  /**
   * Тип устройства: 2 байта.
   * Значение "9.".
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______ </blockquote>
   */
  String deviceType;
  /**
   * Номер транзакции: 2 байта.
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______ </blockquote>
   */
  String transmissionNumber;
  /**
   * ID Терминала: 16 байта.
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______</blockquote>
   */
  String terminalID;
  /**
   * ID Работника: 6 байт.
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______ </blockquote>
   */
  String employeeID;
  /**
   * Текущая дата: 6 байт в формате yyMMdd.
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______ </blockquote>
   */
  String currentDate;
  /**
   * Текущее время: 6 байт в формате HHmmss.
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______ </blockquote>
   */
  String currentTime;
  /**
   * Тип сообщения: 1 байт.
   *
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______ </blockquote>
   */
  String messageType;
  /**
   * Под-тип сообщения: 1 байт.
   *
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______ </blockquote>
   */
  String messageSubType;
  /**
   * Код транзакции: 2 байта.
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______ </blockquote>
   */
  String transactionCode;
  /**
   * Флаг обработки №1: '1' байт
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______ </blockquote>
   */
  String processingFlag1;
  /**
   * Флаг обработки №2: '1' байт
   * <br>
   * Всегда 0
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______</blockquote>
   */
  String processingFlag2;
  /**
   * Флаг обработки №3: '1' байт
   * <br>
   * Всегда 0
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______</blockquote>
   */
  String processingFlag3;
  /**
   * Код ответа: 3 байт
   * <br>
   * В запросе - заполнено пробелами
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______ </blockquote>
   */
  String responseCode;
  /**
   * Имя продавца: 15 байт
   * <blockquote> пример: 9. 02 TERMINAL_______ 190504 180607 A G 11 0 0 0 001 SALEPOINT______ </blockquote>
   */
  String retailerName;

  /**
   * Конструктор для парсинга входящего заголовка
   * @param inputBytesArr полученный от кассы массив байт с искомым заголовком
   */
  public TPTP_Header(byte[] inputBytesArr) {
    // Input byte 0 comes before the header, so every field is read one byte later than in the
    // table. For example, device type is at 1-2, transmission number at 3-4 and terminal ID at
    // 5-20. Input shorter than 49 bytes makes System.arraycopy throw IndexOutOfBoundsException.
    byte[] deviceTypeArr = new byte[2];
    System.arraycopy(inputBytesArr, 1, deviceTypeArr, 0, 2);
    this.setDeviceType(new String(deviceTypeArr, StandardCharsets.UTF_8));

    byte[] transmissionNumberArr = new byte[2];
    System.arraycopy(inputBytesArr, 3, transmissionNumberArr, 0, 2);
    this.setTransmissionNumber(new String(transmissionNumberArr, StandardCharsets.UTF_8));

    byte[] terminalIDArr = new byte[16];
    System.arraycopy(inputBytesArr, 5, terminalIDArr, 0, 16);
    this.setTerminalID(new String(terminalIDArr, StandardCharsets.UTF_8));

    // Bytes 21-40 are skipped: employee ID, date, time, message type and sub-type. Those fields
    // stay null on a parsed header, as does the retailer name.
    byte[] transactionCodeArr = new byte[2];
    System.arraycopy(inputBytesArr, 41, transactionCodeArr, 0, 2);
    this.setTransactionCode(new String(transactionCodeArr, StandardCharsets.UTF_8));

    // Bytes 43-45 hold the three processing flags and are skipped, so those fields stay null. The
    // response code fills 46-48, the last header byte.
    byte[] responseCodeArr = new byte[3];
    System.arraycopy(inputBytesArr, 46, responseCodeArr, 0, 3);

    // 49 = 1 leading byte + 48 header bytes (2+2+16+6+6+6+1+1+2+1+1+1+3). TPTP_Packet starts the
    // body at this offset.
    this.setHeaderLength(49);
    this.setResponseCode(new String(responseCodeArr, StandardCharsets.UTF_8));
  }

  public TPTP_Header(
      String transmissionNumber,
      String terminalID,
      String employeeID,
      String messageType,
      String messageSubType,
      String transactionCode,
      String retailerName
  )
  {
    // Only terminal ID, employee ID and retailer name are padded to width. The other arguments
    // must already have their exact width: transmission number 2, message type 1, sub-type 1,
    // transaction code 2. Otherwise every later field in toString shifts.
    this.setDeviceType("9.");
    this.setTransmissionNumber(transmissionNumber);
    this.setTerminalID(terminalID);
    this.setEmployeeID(employeeID);
    this.setMessageType(messageType); // A //
    this.setMessageSubType(messageSubType); // O //
    this.setTransactionCode(transactionCode);
    // Date and time are taken when the header is built, not when it is sent. Each is requested as
    // a 6-character pattern, e.g. 190504 and 180607.
    this.setCurrentDate(Common.getCurrentDate("yyMMdd"));
    this.setCurrentTime(Common.getCurrentDate("HHmmss"));
    this.setProcessingFlag1("0");
    this.setProcessingFlag2("0");
    this.setProcessingFlag3("0");
    // A request carries no response code, so this is three blanks. getResponseDescription returns
    // an empty string for it.
    this.setResponseCode("   ");
    this.setRetailerName(retailerName);
  }

  @Override
  public String toString() {
    // Fields are concatenated in wire order, ending with the retailer name. The result is 63
    // characters when each field has its fixed width.
    StringBuilder outputValue = new StringBuilder();
    outputValue.append(this.getDeviceType())
        .append(this.getTransmissionNumber())
        .append(this.getTerminalID())
        .append(this.getEmployeeID())
        .append(this.getCurrentDate())
        .append(this.getCurrentTime())
        .append(this.getMessageType())
        .append(this.getMessageSubType())
        .append(this.getTransactionCode())
        .append(this.getProcessingFlag1())
        .append(this.getProcessingFlag2())
        .append(this.getProcessingFlag3())
        .append(this.getResponseCode())
        .append(this.getRetailerName())
    ;
    return outputValue.toString();
  }

  public byte[] toByteArray() {
    // ASCII gives one byte per character, so byte offsets match string offsets. Characters outside
    // ASCII are written as '?'.
    return this.toString().getBytes(Charset.forName("ASCII"));
  }

  public String getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

  public String getTransmissionNumber() {
    return transmissionNumber;
  }

  public void setTransmissionNumber(String transmissionNumber) {
    this.transmissionNumber = transmissionNumber;
  }

  public String getTerminalID() {
    return terminalID;
  }

  /**
   * Right-pads with spaces up to maxLength, e.g. ("T1", 16) gives "T1" followed by 14 spaces.
   * Longer input is kept whole, not cut. Null input throws NullPointerException.
   */
  private String appendRightSpacesIfNeed(String inputString, int maxLength) {
    StringBuilder outputString = new StringBuilder(inputString);
    if (inputString.length() < maxLength) {
      for (int i = 0; i < maxLength - inputString.length(); i++) {
        outputString.append(" ");
      }
    }
    return outputString.toString();
  }

  public void setTerminalID(String terminalID) {
    this.terminalID = appendRightSpacesIfNeed(
        terminalID,
        16
    );
  }

  public String getEmployeeID() {
    return employeeID;
  }

  public void setEmployeeID(String employeeID) {
    this.employeeID = appendRightSpacesIfNeed(
        employeeID,
        6
    );
  }

  public String getCurrentDate() {
    return currentDate;
  }

  public void setCurrentDate(String currentDate) {
    this.currentDate = currentDate;
  }

  public String getCurrentTime() {
    return currentTime;
  }

  public void setCurrentTime(String currentTime) {
    this.currentTime = currentTime;
  }

  public String getMessageType() {
    return this.messageType;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  public String getMessageSubType() {
    return messageSubType;
  }

  public void setMessageSubType(String messageSubType) {
    this.messageSubType = messageSubType;
  }

  public String getTransactionCode() {
    return transactionCode;
  }

  public void setTransactionCode(String transactionCode) {
    this.transactionCode = transactionCode;
  }

  public String getProcessingFlag1() {
    return processingFlag1;
  }

  public void setProcessingFlag1(String processingFlag1) {
    this.processingFlag1 = processingFlag1;
  }

  public String getProcessingFlag2() {
    return processingFlag2;
  }

  public void setProcessingFlag2(String processingFlag2) {
    this.processingFlag2 = processingFlag2;
  }

  public String getProcessingFlag3() {
    return processingFlag3;
  }

  public void setProcessingFlag3(String processingFlag3) {
    this.processingFlag3 = processingFlag3;
  }

  public String getResponseCode() {
    return responseCode;
  }

  /**
   * Unknown codes, including the three blanks of a request, give an empty string. A null response
   * code makes the switch throw NullPointerException. Of the codes listed, "001" and "007" are the
   * success codes.
   */
  public String getResponseDescription() {
    String description = "";
    switch (this.responseCode) {
      case "001": {
        description = "Все хорошо!";
        break;
      }
      case "050": {
        description = "Финансовую операцию выполнить не удалось";
        break;
      }
      case "069": {
        description = "Неверный формат сообщения (не хватает полей транзакции или поле неправильно заполнено)";
        break;
      }
      case "055": {
        description = "Транзакция имеет некорректные атрибуты или данная операция на данном терминале не разрешена";
        break;
      }
      case "056": {
        description = "Запрашиваемая операция не поддерживается хостом";
        break;
      }
      case "074": {
        description = "Невозможно авторизовать";
        break;
      }
      case "800": {
        description = "Ошибка формата";
        break;
      }
      case "820": {
        description = "Неправильный идентификатор терминала";
        break;
      }
      case "007": {
        description = "Административныя транзакция выполнена успешно!";
        break;
      }
    }

    return description;
  }

  public void setResponseCode(String responseCode) {
    this.responseCode = responseCode;
  }

  public String getRetailerName() {
    return retailerName;
  }

  public void setRetailerName(String retailerName) {
    this.retailerName = appendRightSpacesIfNeed(retailerName, 15);
  }

}
