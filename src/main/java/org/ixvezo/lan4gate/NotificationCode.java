package org.ixvezo.lan4gate;

/** Коды уведомлений */
public enum NotificationCode {
  /** Уведомления отсутствует */
  NoNotification,
  /** Ошибка отправки реверса */
  ReversalUploadingError,
  /** Некорректная сумма аннулирования */
  IncorrectVoidAmount,
  /** Некорректная сумма возврата */
  IncorrectRefundAmount,
  /** Ошибка печатающего устройства */
  PrinterError,
  /** Ошибка печати квитанции */
  ReceiptPrintingError,
  /** Нет бумаги */
  PaperOut,
  /** Валюта не обслуживается */
  CurrencyNotSupported,
  /** Установка соединения с хостом */
  Connecting,
  /** Выполняется операция */
  Executing,
  /** Поднесите или вставьте карту */
  TapOrInsertCard,
  /** Вставьте карту в чиповое гнездо */
  InsertCard,
  /** Извлеките карту */
  EjectCard,
  /** Проведите по считывателю магнитной полосы */
  InsertMagStripe,
  /** Чтение данных с карты */
  CardReading,
  /** Ошибка чтения карты считывателем */
  CardReadingError,
  /** Повторите попытку ввода карты */
  CardReadingErrorTryAgain,
  /** Используйте другую карту */
  CardReadingErrorUseAnother,
  /** Ошибка считывания карты считывателем магнитной полосы */
  MagStripeReadingError,
  /** Тап запрещён чип разрешён */
  CtlsDeclinedUseChip,
  /** Вставьте чип запрещён маг-стрип разрешён */
  ChipDeclinedUseMagStripe,
  /** Ошибка считывателя карт */
  ReaderError,
  /** Чип запрещён */
  ChipPaymentNotAllowed,
  /** Бесконтактная оплата запрещена */
  CtlsPaymentNotAllowed,
  /** Оплата магнитным считывателем запрещена */
  MagStripePaymentNotAllowed,
  /** Ошибка считывания. Попробуйте еще раз. Падение в маг не поддерживается */
  FallbackNotAllowed,
  /** Карта заблокирована */
  CardBlocked,
  /** Счёт заблокирован */
  AccountBlocked,
  /** Карта в черном списке */
  CardInBlackList,
  /** Истек срок действия карты */
  DeclinedCardExpired,
  /** Подозрение на мошенничество */
  DeclinedSuspectedFraud,
  /** Обратитесь в банк эквайер */
  DeclinedCallAcquirer,
  /** Ограниченная карта */
  DeclinedCardRestricted,
  /** Обратитесь в банк эмитент */
  DeclinedCallIssuerBank,
  /** Операция запрещена для данной карты(счета) */
  DeclinedNotAllowedForCard,
  /**
   * Операция запрещена для данного держателя карты(счета)
   */
  DeclinedNotAllowedForCardholder,
  /** Нарушение защиты данных */
  DeclinedSecurityViolation,
  /** Введите PIN код */
  EnterPin,
  /** PIN код введён */
  PinEntered,
  /** PIN код для проверки вторым фактором введён */
  OfflinePinEntered,
  /** Неверный PIN код - попробуйте ещё раз */
  IncorrectPinTryAgain,
  /** PIN код для проверки вторым фактором заблокирован */
  OfflinePinBlocked,
  /** Последняя попытка ввода PIN кода для проверки вторым фактором */
  OfflinePinLastTry,
  /** Попыток ввода PIN кода для проверки вторым фактором: */
  OfflinePinTryCount,
  /** Превышен лимит на число попыток ввода PIN кода */
  DeclinedPinEntryLimitReached,
  /** Введён неверный PIN */
  DeclinedIncorrectPin,
  /** Критический уровень заряда батареи */
  CriticalBatteryLevel,
  /** Опасный уровень заряда батареи */
  DangerBatteryLevel,
  /** по данной карте обязательно требуется ввод PIN кода */
  ErrorPinMandatory,
  /** Ошибка при вводе PIN кода */
  ErrorPinInput,
  /** Mag stripe not allowed - insert card */
  MsrDeclinedUseChip,
  /** Время на ввод PIN кода истекло */
  PinEntryTimeout,
  /** Сканируйте qr-код */
  QrShowing,
  /** Ошибка конфигурации */
  ConfigError,
  /** Использование клавиатуры невозможно */
  KeyEntryIsNotAllowed,
  /** Введен символ PIN кода */
  PinSymbolEntered,
  /** Поиск оборудования */
  LookForDevice,
  /** Начисление бонусов отменено */
  DeclinedBonus,
  /** Ожидайте. Считывание карты. Не убирайте карту */
  CardReadingSuccessWait,
  /** Информация о результате операции */
  OperationResultInfo,
  /** Обновление параметров */
  UpdatingParameters,
  /** Обновление ПО */
  SoftwareUpdate;

  /**
   * Number exchanged with the native layer. Every constant here uses the no-argument constructor,
   * so numbers follow declaration order from 0: NoNotification is 0 and ReversalUploadingError is
   * 1. Inserting or reordering constants renumbers every constant after the change.
   */
  public final int swigValue() {
    return swigValue;
  }

  /**
   * Turns a number back into a constant. While numbers equal ordinals, as here, the index path
   * finds it directly; otherwise a linear scan returns the first constant with that number.
   * Negative or unknown numbers throw IllegalArgumentException.
   */
  public static NotificationCode swigToEnum(int swigValue) {
    NotificationCode[] swigValues = NotificationCode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (NotificationCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + NotificationCode.class + " with value " + swigValue);
  }

  /**
   * Takes the running counter and advances it, so the number depends on the constant's position.
   */
  @SuppressWarnings("unused")
  private NotificationCode() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Fixes an explicit number; constants declared after it continue from swigValue + 1.
   */
  @SuppressWarnings("unused")
  private NotificationCode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  /**
   * Shares another constant's number, and swigToEnum then returns whichever of the two is declared
   * first.
   */
  @SuppressWarnings("unused")
  private NotificationCode(NotificationCode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not touch the enum's own
   * non-constant static fields. It starts at 0 and changes only while the constants are created.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
