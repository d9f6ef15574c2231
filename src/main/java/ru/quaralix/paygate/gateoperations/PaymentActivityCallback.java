package ru.quaralix.paygate.gateoperations;

import ru.quaralix.paygate.database.entities.TransactionAnswer;

// интерфейс, который содержит методы колбэка, посредством
// которыми процесс проведения, например, транзакции
// из PartnersBankWorker может взаимодействовать с UI потоком

public interface PaymentActivityCallback
{
    void processResult(TransactionAnswer transAns); // если не вызывать - не будет обработки API

    void processError(final int errorCode , final String errorMessage);

    void processStepResult(final String request); // для API

    /**
     * BasePartnersBankWorker.showMessage forwards here only when a callback is registered.
     */
    void showMessage(final String message); //для всяких диалоговых окон
}
