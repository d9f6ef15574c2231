/*
 * Builds the worker for an acquiring-bank id: 1 gives a Lan4GateWorker, 0 a PosDroidWorker and 2 a
 * PBFWorker. Any other id gives null, which callers must check.
 */
package ru.quaralix.paygate.gateoperations;

import android.app.Activity;

import ru.quaralix.paygate.gateoperations.inpas.PosDroidWorker;
import ru.quaralix.paygate.gateoperations.lan4gate.Lan4GateWorker;
import ru.quaralix.paygate.gateoperations.pbf.PBFWorker;

/// фабрика воркеров, чтобы выбирать нужного

public class PartnersBankFactory
{
    // вызвать factory.getPartnersBankWorker(...). Возвратит объект для работы с банком
    public PartnersBankCommonInterface getPartnersBankWorker(
            final int acquiringBankId,
            final Activity act,
            final PaymentActivityCallback pcallback,
            final String terminalId,
            final String merchantId)
    {
        // PosDroidWorker is the only branch not given pcallback. Its errors reach act only when
        // act implements PaymentActivityCallback.
        switch (acquiringBankId)
        {
            case 1:
                return new Lan4GateWorker(act, pcallback, "12345", 1);
            case 0:
                return new PosDroidWorker(act);
            case 2:
                return new PBFWorker(act, "", pcallback);
        }
        return null;
    }
}
