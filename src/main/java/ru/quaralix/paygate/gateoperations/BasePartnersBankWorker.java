/*
 * Base class for bank workers that holds a context, an identifier and a PaymentActivityCallback.
 * The callback set by the constructor can be replaced later through
 * registerParentActivityCallback. showMessage always uses the latest callback and falls back to
 * the log alone when it is null.
 */
package ru.quaralix.paygate.gateoperations;

import android.content.Context;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;

public class BasePartnersBankWorker
{
    protected String mIdentifier;
    protected Context mContext;
    protected PaymentActivityCallback paymentActivityCallback = null;

    protected BasePartnersBankWorker(Context context, String identifier, PaymentActivityCallback pcallback)
    {
        mIdentifier = identifier;
        mContext = context;
        registerParentActivityCallback(pcallback);
    }

    public Context getContext() { return mContext; }

    public String getIdentifier() { return mIdentifier; }

    /// с помощью этого коллбэка можно из воркера
    /// в UI поток проводить нужные операции
    public void registerParentActivityCallback(PaymentActivityCallback cb)
    {
        paymentActivityCallback = cb;
    }

    // для отображения сообщения до UI потока
    public void showMessage(String message)
    {
        QuaralixLogger.writeLogMessage("basepartnersbankworker showmessage " + message);
        if (paymentActivityCallback != null)
            paymentActivityCallback.showMessage(message);
        else
            QuaralixLogger.writeLogMessage("basepartnersbankworker showmessage paymentActivityCallback is null!");
    }

    /**
     * Divides by 100 and keeps two decimals, so 12345 becomes "123.45 Руб". String.format uses the
     * default locale, which may print a comma instead of the point.
     */
    protected String amountAsString(final int currencyId , final long amount) { return String.format("%.2f %s", (double) amount / 100 , "Руб"); }
}
