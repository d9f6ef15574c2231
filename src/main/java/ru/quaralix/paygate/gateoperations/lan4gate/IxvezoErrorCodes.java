/*
 * Maps result codes to human-readable Russian descriptions: each constant carries its text, and a
 * static table keyed by ordinal lets callers look the text up from a bare integer through
 * getValue.
 */
package ru.quaralix.paygate.gateoperations.lan4gate;

import java.util.HashMap;
import java.util.Map;

public enum IxvezoErrorCodes {
	NullElement         ("Нулевой элемент"),
	Success             ("Транзакция выполнена успешно"),
	Error               ("Ошибка транзакции"),
	Denied              ("В выполнении отказано. Отказ от хоста"),
	NetworkError        ("Ошибка связи"),
	OperationIsAutoReversal ("Операция в состоянии"),
	EcrAlreadyRegistered("Данный EcrNumber уже зарегистрирован в сервисе LAN-4Gate"),
	ConnectionLimitReached("Превышен лимит соединений"),
	ReceiptNotFound     ("Чек не найден"),
	TotalsNotAgreed     ("Итоги не сошлись"),
	NeedSettlement      ("Необходима сверка итогов"),
	CanceledByTerminal  ("Отменено терминалом"),
	FastTrackKeyError   ("отсутствует или неисправен ключ для шифрования тегов в FastTrack"),
	OperationPending    ("Операция выполнена в отложенном режиме и требует выгрузки на хост"),
	UploadPendingRequired("Перед выполнением сверки необходимо выгрузить отложенные операции на хост"),
	UnknownPaymentProvider("Не верен код провайдера"),
	InvalidTAK          ("Ошибка с ключами(Ошибка ТАК)"),
	LicenseAbsent       ("Ошибка активации лицензии"),
	TrVoidHasCanceled   ("Операция уже отменена"),
	UnknownError        ("Неизвестная ошибка")

	;

	private final String mValue;

	/**
	 * Keyed by ordinal, so an integer index equals the constant's position in the declaration
	 * list, and reordering or inserting constants shifts every lookup.
	 */
	private static final Map<Integer, String> mStaticValuesMap = new HashMap<>();
	static {
		for (IxvezoErrorCodes curVal : IxvezoErrorCodes.values()) {
			mStaticValuesMap.put(curVal.ordinal(), curVal.mValue);
		}
	}

	IxvezoErrorCodes(String val) {
		mValue = val;
	}

	public String getString() {
		return mValue;
	}

	/**
	 * Returns null for an index that has no constant, such as a negative value or one at or past
	 * the constant count.
	 */
	public static String getValue(int index) {
		return mStaticValuesMap.get(index);
	}
}
