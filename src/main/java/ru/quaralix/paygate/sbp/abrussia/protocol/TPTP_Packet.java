package ru.quaralix.paygate.sbp.abrussia.protocol;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;

/**
 * Класс оболочка для вбираемого пакета. Предназначен для упрощения работы с пакетом полученным
 * от СБП, именно, конкретно, с разбивкой на заголовок и тело пакета.
 */
public class TPTP_Packet {
  private TPTP_Header header;
  private TPTP_Body body;

  public TPTP_Header getHeader() {
    return header;
  }

  public void setHeader(TPTP_Header header) {
    this.header = header;
  }

  public TPTP_Body getBody() {
    return body;
  }

  public void setBody(TPTP_Body body) {
    this.body = body;
  }

  public TPTP_Packet(TPTP_Header header, TPTP_Body body) {
    this.header = header;
    this.body = body;
  }

  /**
   * Основной конструктор с разбором пакета
   * @param inputArray Массив байтов с пакетом и заголовком
   */
  public TPTP_Packet(byte[] inputArray) {
    // The header must be parsed first, because its headerLength (49) is the offset where the body
    // starts. Input shorter than that throws in the header constructor before the body is touched.
    setHeader(new TPTP_Header(inputArray));
    QuaralixLogger.writeLogMessage("Код ответа заголовка: " + header.getResponseCode());
    int headerLength = header.getHeaderLength();
    QuaralixLogger.writeLogMessage(String.format(
        "Длина заголовка: [%d], длина оставшихся данных [%d]",
        header.getHeaderLength(),
        inputArray.length - header.getHeaderLength())
    );
    setBody(new TPTP_Body(inputArray, headerLength));
  }
}
