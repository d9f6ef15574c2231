package org.ixvezo.lan4gate;

/** Коды полей запросов */
public enum RequestField {
  /** Внутренний номер кассы */
  EcrNumber,
  /** Номер мерчанта */
  EcrMerchantNumber,
  /** Код операции */
  OperationCode,
  /** Сумма операции */
  Amount,
  /** Частичная сумма операции */
  PartialAmount,
  /** Сумма чаевых */
  TipsAmount,
  /** Сумма оплаты наличными */
  CashbackAmount,
  /** Код валюты */
  CurrencyCode,
  /** RRN транзакции */
  RRN,
  /** Код авторизации */
  AuthCode,
  /** Ссылка на квитанцию */
  ReceiptReference,
  /** Идентификатор транзакции */
  TransactionID,
  /** Зашифрованные данные карты */
  CardDataEnc,
  /** TLV массив с незашифрованными тегами */
  OpenTags,
  /** TLV массив с зашифрованными тегами */
  EncTags,
  /** Код провайдера */
  ProviderCode,
  /** Дополнительные данные запроса */
  AdditionalInfo,
  /** Баланс бонусов */
  BonusBalance,
  /** Количество бонусов для начисления и списания */
  BonusAmount,
  /** Хэш второй дорожки карты */
  HashCardTrack2,
  /** Сквозной номер перевода */
  SBP_RN,
  /** Идентификатор запроса */
  SBP_ReqID,
  /** Назначение платежа */
  PaymentPurpose,
  /** Код провайдера платежа */
  PaymentProviderCode,
  /** Дополнительный параметр платежа */
  PaymentParam1,
  /** Дополнительный параметр платежа */
  PaymentParam2,
  /** Дополнительный параметр платежа */
  PaymentParam3,
  /** Хэш PAN карты */
  CardPANHash,
  /** Сумма по электронному сертификату */
  ECertAmount,
  /** Идентификатор корзины */
  BasketID,
  /** Дополнительный выбор */
  AdditionalChoice,
  /** Станция транспортного контроля */
  TransportControlStation,
  /** Зона транспортного контроля */
  TransportControlArea,
  /** Идентификатор транспортного контроля */
  TransportControlID;

  /**
   * Numbers follow declaration order from EcrNumber at 0, so OperationCode is 2 and Amount is 3.
   * RequestFieldsArray stores these numbers in native memory, so inserting or reordering constants
   * changes which field a stored number means.
   */
  public final int swigValue() {
    return swigValue;
  }

  /**
   * Used when reading fields back from RequestFieldsArray. A number with no matching constant
   * throws IllegalArgumentException, which then surfaces from that set's iterator.
   */
  public static RequestField swigToEnum(int swigValue) {
    RequestField[] swigValues = RequestField.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (RequestField swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + RequestField.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private RequestField() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private RequestField(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private RequestField(RequestField swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Kept in a nested class because enum constructors cannot touch the enum's own static fields. It
   * advances once per constant.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
