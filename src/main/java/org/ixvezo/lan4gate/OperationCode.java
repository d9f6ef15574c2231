package org.ixvezo.lan4gate;

/** Коды операций */
public enum OperationCode {
  /** Нет операции */
  NoOperation,
  /** Списание с карты */
  Sale(Lan4GateJNI.OperationCode_Sale_get()),
  /** Запрос на оплату по Mail Order/Telephone Order */
  MOTO,
  /** Быстрая оплата */
  QuickPayment,
  /** Оплата через АлиПей */
  AliPay,
  /** Оплата по карте/смартфону */
  Payment,
  /** Результат сканирования QR-кода */
  QRScannerResult(Lan4GateJNI.OperationCode_QRScannerResult_get()),
  /** Авторизация */
  PreAuth(Lan4GateJNI.OperationCode_PreAuth_get()),
  /** Произвести продажу на основании авторизационных данных */
  SalesCompletion,
  /** Запрос статуса быстрой оплаты */
  QuickPaymentStatus,
  /** Запрос CS */
  RequestCS,
  /** Уведомление CS */
  NotificationCS,
  /** Повтор последних операций */
  RepeatLastN,
  /** Ускоренная операция */
  FastTrack(Lan4GateJNI.OperationCode_FastTrack_get()),
  /** Запрос реквизитов электронного сертификата */
  ECertGetRequisites,
  /** Оплата электронным сертификатом */
  ECertPayment,
  /** Возврат на электронный сертификат */
  ECertRefund,
  /** Верификация карты */
  CardVerification,
  /** Аннулирование операции */
  Void(Lan4GateJNI.OperationCode_Void_get()),
  /** Аннулирование частичной продажи */
  VoidPartialSale,
  /** Аннулирование авторизации */
  VoidPreAuth,
  /** Возврат средств */
  Refund(Lan4GateJNI.OperationCode_Refund_get()),
  /** Возврат средств без указания RRN */
  RefundWithoutRRN,
  /** Быстрый возврат */
  QuickPaymentRefund,
  /** Запрос статуса возврата */
  QuickPaymentRefundStatus,
  /** Регистрация */
  Registration(Lan4GateJNI.OperationCode_Registration_get()),
  /** Проверка связи */
  TestCommunication,
  /** Провести тестовую транзакцию */
  Test,
  /** Печать последней квитанции */
  PrintLastReceipt,
  /** Получить информацию о последней операции */
  GetLastOperation,
  /** Распечатка копии квитанции из памяти POS терминала */
  PrintReceiptCopy,
  /** Печать подробного отчета */
  PrintDetailReport,
  /** Печать суммарного отчета */
  PrintSummaryReport,
  /** Сверка итогов */
  Settlement,
  /** Загрузка криптоключей */
  KeyDownload,
  /** Первичная инициализация POS терминала */
  Initialization,
  /** Обновление ПО */
  UpdateSW,
  /** Печать информации о коммуникациях терминала */
  PrintCommsInfo,
  /** Печать информации о ПО */
  PrintSoftInfo,
  /** Завершение операции */
  FinalizeTransaction,
  /** Получить текущий принтер */
  GetCurrentPrinter,
  /** Установить принтер */
  SetCurrentPrinter,
  /**
   * Информация о состоянии/настройках/ошибках платёжного терминала
   */
  SelfTest,
  /** Получить копию операции */
  GetOperationCopy,
  /** Отобразить QR-код на экране терминала */
  DisplayQR,
  /** Принудительная отправка логов */
  SendLogs,
  /** Установка уровня логирования. */
  SetLogLevel,
  /** Активация лицензии по файлу */
  LicenseActivationFile,
  /** Активация лицензии через сервер */
  LicenseActivationServer,
  /** Очистка реверса */
  ClearReversal,
  /** Очистка всех журналов */
  ClearAllJournals,
  /** Захват карты */
  TakeLockCard,
  /** Извлечение карты */
  EjectCard,
  /** Ожидание извлечения карты */
  EjectWaitCard,
  /** Проверка наличия карты */
  IsCardPresent,
  /** Отправка ожидающих данных на хост */
  UploadPending(Lan4GateJNI.OperationCode_UploadPending_get()),
  /** Запрос баланса бонусов */
  BonusBalance,
  /** Захват и извлечение карты */
  GrabEjectCard,
  /** Получение списка мерчантов */
  GetMerchantList,
  /** Печать сверки итогов по мерчанту */
  PrintMerchantSettlement,
  /** Отправка отложенных данных */
  UploadDelayed,
  /** Элемент массива */
  ArrayElement(Lan4GateJNI.OperationCode_ArrayElement_get());

  /**
   * NoOperation is 0. Sale, QRScannerResult, PreAuth, FastTrack, Void, Refund, Registration,
   * UploadPending and ArrayElement take their numbers from Lan4GateJNI during class
   * initialization, and the plain constants after each of them count up from it. If
   * OperationCode_Sale_get() returned 100, MOTO would be 101 and QuickPayment 102. If one of those
   * native calls fails, the class fails to initialize and no OperationCode can be used.
   */
  public final int swigValue() {
    return swigValue;
  }

  /**
   * When a constant's number differs from its ordinal, the index check fails and lookup falls
   * through to the linear scan. With duplicate numbers the first declared constant wins; unknown
   * numbers throw IllegalArgumentException.
   */
  public static OperationCode swigToEnum(int swigValue) {
    OperationCode[] swigValues = OperationCode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (OperationCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + OperationCode.class + " with value " + swigValue);
  }

  /**
   * A plain constant's number depends on the nearest explicit number declared above it.
   */
  @SuppressWarnings("unused")
  private OperationCode() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * An explicit number resets the counter. A native value below an earlier one can make later
   * constants reuse numbers already taken.
   */
  @SuppressWarnings("unused")
  private OperationCode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private OperationCode(OperationCode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * Kept outside the enum body because enum constructors cannot access the enum's own static
     * fields.
     */
    private static int next = 0;
  }
}
