/*
 * Runs card and QR payments, refunds, reports and settlements through a Lan4Gate connection that
 * listens as a single TCP server, and turns each answer into a TransactionAnswer for the payment
 * activity callback. Most operations first save their parameters in the last* fields, set mStep
 * and a lastCommercialTransType code, and send a SetCurrentPrinter request. The answer to that
 * request (operation code 816) reaches processResponse, which calls doLastRequestedTrans to raise
 * mStep and re-enter the same method, which this time sends the real request. Most requests are
 * logged and copied to the database on a background thread before they are sent, and each response
 * that reaches processResponse is stored and converted into a JSON string plus typed fields.
 * Connection waits, database lookups and result delivery run on short-lived threads, so mStep and
 * the last* fields are shared between the caller thread and those threads.
 */
package ru.quaralix.paygate.gateoperations.lan4gate;

import android.app.Activity;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.ixvezo.lan4gate.CardholderAuthMethod;
import org.ixvezo.lan4gate.CommunicationFactory;
import org.ixvezo.lan4gate.ICommunication;
import org.ixvezo.lan4gate.IInteractionCallback;
import org.ixvezo.lan4gate.IInteractionData;
import org.ixvezo.lan4gate.ILan4Gate;
import org.ixvezo.lan4gate.INotificationData;
import org.ixvezo.lan4gate.IRequestCallback;
import org.ixvezo.lan4gate.IRequestData;
import org.ixvezo.lan4gate.IResponseData;
import org.ixvezo.lan4gate.InteractionCode;
import org.ixvezo.lan4gate.Lan4GateFactory;
import org.ixvezo.lan4gate.NotificationCode;
import org.ixvezo.lan4gate.OperationCode;
import org.ixvezo.lan4gate.RequestField;
import org.ixvezo.lan4gate.ResponseArray;
import org.ixvezo.lan4gate.ResponseField;
import org.ixvezo.lan4gate.ResponseFieldsArray;
import org.ixvezo.lan4gate.Status;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.database.entities.IxvezoRequest;
import ru.quaralix.paygate.database.entities.IxvezoResponse;
import ru.quaralix.paygate.database.entities.TransactionAnswer;
import ru.quaralix.paygate.gateoperations.BasePartnersBankWorker;
import ru.quaralix.paygate.gateoperations.PartnersBankCommonInterface;
import ru.quaralix.paygate.gateoperations.PaymentActivityCallback;
import ru.quaralix.paygate.gateoperations.PaymentActivityErrors;
import ru.quaralix.paygate.services.App;

/**
 * Wraps one ILan4Gate instance. The constructor attaches the listeners and starts the gate, stop
 * detaches and releases it, and everything in between is the two-pass request flow driven by the
 * printer answer.
 */
public class Lan4GateWorker extends BasePartnersBankWorker implements PartnersBankCommonInterface {

    // Признак установки соединения с сервером Lan4Tap
    private volatile boolean communicationListenerIsConnected = false;

    //region Поля работы с Lan4Gate
    private ILan4Gate mGate;
    /**
     * ECR number given to the gate factory, cast to short, when the gate is built. Outgoing
     * requests are stamped with EcrNumber 1 separately, in sendRequestAndSave and
     * doSetCurrentPrinter.
     */
    private int mEcrNumber;
    /**
     * Listener objects created in registerMGateCallbacks with this worker passed in. They are
     * handed to the gate in addCallbacks, and the ids returned there are what removeCallbacks
     * needs to detach them.
     */
    ResponseListener responseListener = null;
    CommunicationListener communicationListener = null;
    NotificationCallback notificationCallback = null;
    //endregion

    //region Поля
    //Коллбеки
    private long mRequestCallbackID;
    /**
     * Ids returned by the gate's add*Callback calls. They must survive from addCallbacks until
     * stop, because removeCallbacks passes them back to the gate.
     */
    private long mInteractionCallbackID;
    private long mResponseCallbackID;
    private long mConnectionCallbackID;
    private long mNotificationCallbackID;

    //endregion

    //region Ответы от сервера Lan4Tap
    private final IRequestCallback mRequestCallback = new IRequestCallback() {

        @Override
        public void newData(IRequestData requestData) {
            // Incoming requests from the peer are only logged. No state changes here, and no reply
            // is sent.
            QuaralixLogger.writeLogMessage("mRequestCallback " + requestData);
        }
    };

    /**
     * Interaction messages from the peer are only logged. The worker itself only sends the Abort
     * interaction, from doAbortRequest.
     */
    private final IInteractionCallback mInteractionCallback = new IInteractionCallback() {

        @Override
        public void newData(IInteractionData interactionData) {
            QuaralixLogger.writeLogMessage("mInteractionCallback " + interactionData);
        }
    };
    //endregion

    //region Методы LAN4Gate
    //Constructor
    public Lan4GateWorker(Activity activity,
                          PaymentActivityCallback paymentActivityCallback,
                          String device,
                          int ecrNumber) {
        // The steps must run in this order. The communication object has to exist before the gate
        // is built from it, and the callbacks are attached before start, so the gate's thread
        // begins with its listeners in place.
        super(activity, device, paymentActivityCallback);
        mEcrNumber = ecrNumber;
        // The worker listens as a single TCP server on port 20501 and the other side connects to
        // it. The link state is kept in communicationListenerIsConnected, which setConnected
        // writes.
        mCommunication = CommunicationFactory.getSingleTcpServer(20501);
        // The cast to short keeps only the low 16 bits of the ECR number, so 40000 would reach the
        // factory as -25536.
        mGate = Lan4GateFactory.getLan4Gate((short) mEcrNumber, mCommunication);
        registerMGateCallbacks();
        start();
    }

    /**
     * Set once in the constructor and only passed to the gate factory. stop resets the
     * communication through the gate, not through this field.
     */
    ICommunication mCommunication;

    /**
     * Writes the volatile flag that every connection wait loop polls (at most ten one-second
     * sleeps before a request). A false value also reports LAN4TAP_DISCONNECT_ERROR through
     * processError(int), which gives that code its own disconnect text.
     */
    public void setConnected(boolean connected) {
        communicationListenerIsConnected = connected;
        QuaralixLogger.writeLogMessage("setConnected = " + connected);
        if (!connected) {
            processError(PaymentActivityErrors.LAN4TAP_DISCONNECT_ERROR.ordinal());
        }
    }

    /**
     * Undoes addCallbacks using the stored ids. It is only reached from stop, after the gate has
     * been stopped and its communication reset, and while mGate is still set.
     */
    private void removeCallbacks() {
        QuaralixLogger.writeLogMessage(String.format("lan4gate removeCallbacks"));
        mGate.removeInteractionCallback(mInteractionCallbackID);
        mGate.removeConnectionCallback(mConnectionCallbackID);
        mGate.removeResponseCallback(mResponseCallbackID);
        mGate.removeRequestCallback(mRequestCallbackID);
        mGate.removeNotificationCallback(mNotificationCallbackID);
    }

    /**
     * Registers the five listeners and keeps each returned id. The response, connection and
     * notification listeners must already exist; registerMGateCallbacks builds them just before
     * calling this.
     */
    private void addCallbacks() {
        QuaralixLogger.writeLogMessage(String.format("lan4gate addCallbacks"));
        mResponseCallbackID = mGate.addResponseCallback(responseListener); // Событие получения ответа
        mConnectionCallbackID = mGate.addConnectionCallback(communicationListener); // Событие установки подключения
        mNotificationCallbackID = mGate.addNotificationCallback(notificationCallback); // Событие получения уведомления (прикладывание карты, наличие ошибок и т.п.)
        mInteractionCallbackID = mGate.addInteractionCallback(mInteractionCallback); // Событие обмена данными взаимодействия
        mRequestCallbackID = mGate.addRequestCallback(mRequestCallback); // Событие получения запроса
    }

    /**
     * Creates new listener objects bound to this worker and then attaches all callbacks. It is
     * called once, from the constructor.
     */
    private void registerMGateCallbacks() {
        responseListener = new ResponseListener(this);
        communicationListener = new CommunicationListener(this);
        notificationCallback = new NotificationCallback(this);
        addCallbacks();
    }

    // Представление полей запроса в виде JSON-подобной строки для лога
    private String requestToStr(IRequestData request) {
        // Builds a log string shaped like a JSON object from only the fields set on the request,
        // in the order getFieldsSet returns them, for example {"<field>": "<value>","<field>":
        // "<value>"}. A set field with no case here is printed with an empty value.
        StringBuilder sb = new StringBuilder();
        boolean firstField = true;
        for (RequestField field : request.getFieldsSet()) {
            String value;
            switch (field) {
                case EcrNumber:
                    value = String.valueOf(request.getEcrNumber());
                    break;
                case EcrMerchantNumber:
                    value = String.valueOf(request.getEcrMerchantNumber());
                    break;
                case OperationCode:
                    value = String.valueOf(request.getOperationCode());
                    break;
                case Amount:
                    value = String.valueOf(request.getAmount());
                    break;
                case PartialAmount:
                    value = String.valueOf(request.getPartialAmount());
                    break;
                case TipsAmount:
                    value = String.valueOf(request.getTipsAmount());
                    break;
                case CashbackAmount:
                    value = String.valueOf(request.getCashbackAmount());
                    break;
                case CurrencyCode:
                    value = request.getCurrencyCode();
                    break;
                case RRN:
                    value = request.getRRN();
                    break;
                case AuthCode:
                    value = request.getAuthCode();
                    break;
                case ReceiptReference:
                    value = request.getReceiptReference();
                    break;
                case TransactionID:
                    value = request.getTransactionID();
                    break;
                case CardDataEnc:
                    value = request.getCardDataEnc();
                    break;
                case OpenTags:
                    value = request.getOpenTags();
                    break;
                case EncTags:
                    value = request.getEncTags();
                    break;
                case ProviderCode:
                    value = request.getProviderCode();
                    break;
                case AdditionalInfo:
                    value = request.getAdditionalInfo();
                    break;
                case BonusBalance:
                    value = String.valueOf(request.getBonusBalance());
                    break;
                case BonusAmount:
                    value = String.valueOf(request.getBonusAmount());
                    break;
                case HashCardTrack2:
                    value = request.getHashCardTrack2();
                    break;
                case PaymentProviderCode:
                    value = request.getPaymentProviderCode();
                    break;
                case PaymentParam1:
                    value = request.getPaymentParam1();
                    break;
                case PaymentParam2:
                    value = request.getPaymentParam2();
                    break;
                case PaymentParam3:
                    value = request.getPaymentParam3();
                    break;
                case PaymentPurpose:
                    value = request.getPaymentPurpose();
                    break;
                case SBP_RN:
                    value = request.getSBP_RN();
                    break;
                case SBP_ReqID:
                    value = request.getSBP_ReqID();
                    break;
                default:
                    value = "";
                    break;
            }
            // The comma is written before each field except the first, so no trailing comma
            // appears, and an empty field set yields {}.
            if (!firstField) {
                sb.append(",");
            }
            sb.append("\"");
            sb.append(field);
            sb.append("\": \"");
            sb.append(value);
            sb.append("\"");
            firstField = false;
        }
        return "{" + sb.toString() + "}";
    }

    /**
     * Common send path for every operation except the printer step and abort. It logs the request,
     * stamps EcrNumber 1, starts the database copy and then sends. The copy runs on its own
     * thread, so it may finish after sendMessage. A false send result goes to
     * processError(String), which reports it with the LAN4TAP_TIMEOUT code.
     */
    private void sendRequestAndSave(IRequestData request) {
        QuaralixLogger.writeLogMessage("sendRequestAndSave " + requestToStr(request));
        // EcrNumber is set before saveRequestToDB, so the stored row and the sent message both
        // carry 1, whatever mEcrNumber holds.
        request.setEcrNumber(1);
        saveRequestToDB(request);
        boolean sendresult = mGate.sendMessage(request);
        QuaralixLogger.writeLogMessage("sendRequestAndSave sendresult=" + sendresult + " requestFields=" + request.getFieldsSet());
        if (!sendresult) {
            processError("Ошибка посылки запроса в Lan4Tap!");
        }
    }

    @Override
    public void doTestConnection() {
        // Code 4 lets doLastRequestedTrans send the printer answer back into this method.
        lastCommercialTransType = 4; // тест связи
        QuaralixLogger.writeLogMessage(String.format("doTestConnection entry"));
        // Only the first test in the worker's life goes through the printer step. The flag is set
        // here and never cleared, so the 816 answer re-enters this method, and every later call
        // goes straight to the wait-and-send thread.
        if (!testConnectionWasFirstEntry) {
            QuaralixLogger.writeLogMessage(String.format("doTestConnection testConnectionFirstEntry"));
            testConnectionWasFirstEntry = true;
            // доустановить принтер
            doSetCurrentPrinter(false);
            return;
        }

        // The wait runs on a new thread, so the caller is not blocked for up to ten seconds.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // в данном случае установка принтера не требуется, проверяем только коннект с хостом
                int timeout = 10;
                // Polls the volatile flag once a second, at most ten times. An interrupted sleep
                // is swallowed without decrementing timeout, so only completed sleeps count toward
                // the limit.
                while (!communicationListenerIsConnected && timeout > 0) {
                    try {
                        QuaralixLogger.writeLogMessage("doTestConnection спим секунду до коннекта");
                        showMessage("Ожидание сервиса LAN4Tap");
                        Thread.sleep(1000);
                        timeout--;
                    } catch (Exception ex) {
                    }
                }
                // The flag is checked again because the loop also ends when timeout reaches 0. In
                // that case the error is reported and no request is built or stored.
                if (!communicationListenerIsConnected) {
                    QuaralixLogger.writeLogMessage("doTestConnection !communicationListenerIsConnected");
                    showMessage("Таймаут ожидания сервиса LAN4Tap");
                    processError("Таймаут соединения сервиса Lan4Tap");
                    return;
                }

                showMessage("Тестирование связи с хостом...");
                IRequestData request = getRequest(OperationCode.Test);
                sendRequestAndSave(request);
            }
        });
        t.start();
    }


    /**
     * Hands the gate its processing through runOnThread, then logs whether isStarted reports true
     * right afterwards.
     */
    public void start() {
        mGate.runOnThread();
        QuaralixLogger.writeLogMessage(String.format("lan4gate startend isStarted=%b", mGate.isStarted()));
    }

    /**
     * Acts only on a started gate: it stops the gate, resets its communication, detaches the
     * listeners and drops the reference. A gate that is not started is left as it is, with its
     * callbacks still attached.
     */
    @Override
    public void stop() {
        QuaralixLogger.writeLogMessage(String.format("lan4gate stop "));
        if (mGate != null) {
            QuaralixLogger.writeLogMessage(String.format("lan4gate isStarted=%b doing stop", mGate.isStarted()));

            if (mGate.isStarted()) {
                mGate.stop();
                mGate.resetCommunication();
                // Callbacks are removed after the gate has stopped and before mGate is cleared,
                // because removal goes through the gate.
                removeCallbacks();
                mGate = null;
            }
        } else {
            QuaralixLogger.writeLogMessage(String.format("lan4gate stop() mGate = null!"));
        }
    }

    //endregion

    //region Получение объекта запроса, установка параметров печати, мерч, операция

    @Override
    public void sale(long amount) {
        // A plain sale uses currency 643 and, through the two-argument private overload, merchant
        // 1, so sale(1000) ends in sale(643, 1000, 1).
        sale(643, amount);
    }

    @Override
    public void sale(long amount, int merchantId) {
        // A merchant-specific sale still uses the fixed currency 643.
        sale(643, amount, merchantId);
    }

    private void sale(int currencyCode, long amount) {
        sale(currencyCode, amount, 1);
    }


    /**
     * Every request starts from the gate's prepared template for the operation code. Callers then
     * set only the fields their operation needs.
     */
    private IRequestData getRequest(OperationCode opCode) {
        return mGate.getPreparedRequest(opCode);
    }

    /**
     * The only interaction message built here is Abort, which doAbortRequest sends.
     */
    private IInteractionData getInteractionRequest() {
        return mGate.getPreparedInteraction(InteractionCode.Abort);
    }

    /**
     * Works in two passes. Called from sale with mStep 2, it only sends the merchant-printer
     * request. Called again from doLastRequestedTrans, which has raised mStep to 3, it skips the
     * printer and starts the wait-and-send thread. Example: sale(1000) sets mStep to 2 and the
     * printer request goes out; the 816 answer makes mStep 3, and this method then sends Sale with
     * amount 1000.
     */
    private void setPrinterThenSale() {
        if (mStep == 2) {
            doSetCurrentPrinter(false); // false = set Merchant printer
            return;
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Wait and check if mode is connected

                int timeout = 10;
                while (!communicationListenerIsConnected && timeout > 0) {
                    try {
                        QuaralixLogger.writeLogMessage("sale спим секунду до коннекта");
                        showMessage("Ожидание сервиса LAN4Tap");
                        Thread.sleep(1000);
                        timeout--;
                    } catch (Exception ex) {
                    }
                }

                // The Sale request is built only after the wait succeeds, so a timeout leaves
                // nothing sent and nothing stored.
                if (!communicationListenerIsConnected) {
                    QuaralixLogger.writeLogMessage("sale !communicationListenerIsConnected");
                    showMessage("Таймаут ожидания сервиса LAN4Tap");
                    processError("Таймаут соединения сервиса Lan4Tap");
                    return;
                }

                QuaralixLogger.writeLogMessage(String.format("lan4gate sale currency=%d amount=%d ecrMerchantNumber=[%d]", lastCurrency, lastAmount, lastEcrMerchantNumber));
                // The request is filled from the last* fields saved by sale, because this second
                // pass takes no arguments and runs on another thread.
                IRequestData request = getRequest(OperationCode.Sale);
                request.setAmount(lastAmount);
                request.setCurrencyCode(String.valueOf(lastCurrency));
                request.setEcrMerchantNumber((short) lastEcrMerchantNumber);
                wasFinancialRequest = true;
                showMessage("Выполняется оплата");
                sendRequestAndSave(request);
            }
        });
        t.start();
    }

    /**
     * Follows the same two-pass scheme as setPrinterThenSale, but the first pass selects the
     * Ixvezo printer and the second sends QuickPayment with lastPaymentPurpose. doSBPPayment sets
     * mStep 2 and code 5, so the printer answer leads back here.
     */
    private void setPrinterThenDoSBP() {
        if (mStep == 2) {
            doSetCurrentPrinter(true); // true = set Ixvezo printer
            return;
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Wait and check if mode is connected

                int timeout = 10;
                while (!communicationListenerIsConnected && timeout > 0) {
                    try {
                        QuaralixLogger.writeLogMessage("sale спим секунду до коннекта");
                        showMessage("Ожидание сервиса LAN4Tap");
                        Thread.sleep(1000);
                        timeout--;
                    } catch (Exception ex) {
                    }
                }

                if (!communicationListenerIsConnected) {
                    QuaralixLogger.writeLogMessage("sale !communicationListenerIsConnected");
                    showMessage("Таймаут ожидания сервиса LAN4Tap");
                    processError("Таймаут соединения сервиса Lan4Tap");
                    return;
                }

                QuaralixLogger.writeLogMessage(String.format("lan4gate SBP currency=%d amount=%d ecrMerchantNumber=[%d] paymentPurpose=[%s]", lastCurrency, lastAmount, lastEcrMerchantNumber, lastPaymentPurpose));
                IRequestData request = getRequest(OperationCode.QuickPayment);
                request.setAmount(lastAmount);
                request.setCurrencyCode(String.valueOf(lastCurrency));
                request.setEcrMerchantNumber((short) lastEcrMerchantNumber);
                request.setPaymentPurpose(lastPaymentPurpose);
                showMessage("Выполняется запрос QR");
                sendRequestAndSave(request);
            }
        });
        t.start();
    }

    /**
     * Saves the sale parameters in the shared last* fields and code 0 before the printer step,
     * because the Sale request is built later from those fields on another thread. Setting mStep
     * to 2 here makes setPrinterThenSale take its printer branch first.
     */
    private void sale(int currencyCode, long amount, int ecrMerchantNumber) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate sale currency=%d amount=%d ecrMerchantNumber=%d", currencyCode, amount, ecrMerchantNumber));
        lastCurrency = currencyCode;
        lastAmount = amount;
        lastEcrMerchantNumber = ecrMerchantNumber;
        lastCommercialTransType = 0; // продажа

        mStep = 2;
        setPrinterThenSale();
    }

    //endregion

    private boolean testConnectionWasFirstEntry = false;
    /**
     * Phase counter shared by the two-step operations. Sale, QR payment, refund and QR refund set
     * it to 2 and send the printer request when they find 2. Reports, settlement and the detail
     * report send it when they find 1. doLastRequestedTrans raises it after each printer answer,
     * and nothing here sets it back to 1, so once any operation has run, reports and settlement
     * skip the printer step.
     */
    private int mStep = 1; // операции могут состоять из 1. установки принтера 2.выполнения собственно операции
    private boolean wasFinancialRequest = false;
    /**
     * Overwritten by sale, doSBPPayment and processMerchantSBPRefund, and by sendRefundRequest,
     * which parses it from the request's currency string.
     */
    private int lastCurrency = 643; // 643 = RUB
    /**
     * -1 here and for the merchant means nothing has been saved yet. Each operation writes these
     * before its second pass reads them.
     */
    private long lastAmount = -1;
    private int lastEcrMerchantNumber = -1;
    /**
     * Chooses which method doLastRequestedTrans re-enters after the printer answer. Each two-step
     * operation sets it before sending the printer request; the codes are listed at that switch.
     */
    private int lastCommercialTransType = -1;
    /**
     * Set by doShortReport or doSettlementRequest when called with -2. It is cleared only in the
     * result-delivery thread of processResponse, after a short report (807) or settlement
     * (operation type 5) result.
     */
    private boolean useMultiMerchant = false; // отчет/сверка выполняется для мерчантов 1 и 2
    /**
     * Hold merchant 1's short-report figures between the two passes of a multi-merchant report.
     * The final 807 answer adds them to merchant 2's figures and resets both to 0.
     */
    private long lastSalesAmount = 0;
    private int lastSalesCount = 0;
    /**
     * The fully prepared Refund request, kept from sendRefundRequest until the second pass of
     * setPrinterThenRefund sends it.
     */
    private IRequestData lastRefundRequest;
    private String lastRRN = "";
    private String lastPaymentPurpose = ""; // for QR payment
    private String lastSBP_RN = ""; // for SBP refund in QR payment
    private String lastSBPReqId = ""; // for SBP refund QR payment

    @Override
    public void doDetailReport(int ecrMerchantNumber) {
        // Prints the detail report only after a printer answer, when mStep is no longer 1.
        lastCommercialTransType = 8; // детальный отчет
        lastEcrMerchantNumber = ecrMerchantNumber;
        if (mStep == 1) {
            doSetCurrentPrinter(true); // Установка принтера банка
            return;
        }
        // Unlike settlement, the detail report is sent directly on the caller thread without
        // waiting for the connection flag.
        IRequestData request = getRequest(OperationCode.PrintDetailReport);
        request.setEcrMerchantNumber((short) ecrMerchantNumber);
        sendRequestAndSave(request);
    }

    @Override
    public void doSBPPayment(long sum, String paymentPurpose, short ecrMerchantNumber) {
        // Saves amount, payment purpose and merchant, with currency fixed to 643, for the second
        // pass of setPrinterThenDoSBP. Code 5 and mStep 2 send the printer answer back there.
        QuaralixLogger.writeLogMessage(String.format("lan4gate doSBPPayment amount=[%d] paymentPurpose=[%s] ecrMerchantNumber=[%d]", sum, paymentPurpose, ecrMerchantNumber), true);
        lastCurrency = 643;
        lastAmount = sum;
        lastEcrMerchantNumber = ecrMerchantNumber;
        lastCommercialTransType = 5; // запрос QR
        lastPaymentPurpose = paymentPurpose;
        mStep = 2;
        setPrinterThenDoSBP();
    }

    @Override
    public void doShortReport(int ecrMerchantNumber) {
        // In a multi-merchant report this runs twice: first from the caller with -2, mapped to
        // merchant 1, then from processResponse with 2 after merchant 1's answer. While mStep is
        // 1, only the bank-printer request goes out and the 816 answer brings control back here.
        // Otherwise PrintSummaryReport is sent at once, with no connection wait.
        QuaralixLogger.writeLogMessage("lan4gate doShortReport");
        lastCommercialTransType = 3; // краткий отчет
        // -2 is the caller's value for all merchants. The report then starts with merchant 1, and
        // processResponse chains merchant 2.
        if (ecrMerchantNumber == -2) {
            // -2 = по всем мерчантам, начинаем с мерчанта 1
            useMultiMerchant = true;
            lastEcrMerchantNumber = 1;
        } else {
            lastEcrMerchantNumber = ecrMerchantNumber;
        }
        QuaralixLogger.writeLogMessage(String.format("lan4gate doShortReport ecrMerchantNumber=%d mStep=%d", ecrMerchantNumber, mStep));
        if (mStep == 1) {
            doSetCurrentPrinter(true); // Установка принтера банка
            return;
        }
        IRequestData request = getRequest(OperationCode.PrintSummaryReport);
        request.setEcrMerchantNumber((short) lastEcrMerchantNumber);
        // useMultiMerchant is still true during merchant 2's pass, so both passes show the
        // merchant number on screen.
        if (useMultiMerchant) {
            showMessage("Выполняется краткий отчет мерчант " + lastEcrMerchantNumber);
        } else {
            showMessage("Выполняется краткий отчет");
        }
        sendRequestAndSave(request);
    }

    @Override
    public void doSettlementRequest() {
        // Without an argument, settlement runs for merchant 1 only.
        doSettlementRequest(1);
    }

    @Override
    public void doSettlementRequest(int ecrMerchantNumber) {
        // Handles merchants the same way as doShortReport: -2 starts with merchant 1 and sets
        // useMultiMerchant, and processResponse calls doSettlementRequest(2) when merchant 1's
        // answer (808) arrives. Unlike the report, the request is sent from a thread after the
        // connection wait.
        lastCommercialTransType = 2; // сверка итогов
        if (ecrMerchantNumber == -2) {
            // -2 = по всем мерчантам, начинаем с мерчанта 1
            lastEcrMerchantNumber = 1;
            useMultiMerchant = true;
        } else {
            lastEcrMerchantNumber = ecrMerchantNumber;
        }

        QuaralixLogger.writeLogMessage(String.format("lan4gate сверка итогов ecrMerchantNumber=%d mStep=%d", ecrMerchantNumber, mStep));
        if (mStep == 1) {
            doSetCurrentPrinter(true); // Установка принтера банка
            return;
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int timeout = 10;
                while (!communicationListenerIsConnected && timeout > 0) {
                    try {
                        showMessage("Ожидание сервиса LAN4Tap");
                        QuaralixLogger.writeLogMessage("doSettlementRequest спим секунду до коннекта");
                        Thread.sleep(1000);
                        timeout--;
                    } catch (Exception ex) {
                    }
                }

                if (!communicationListenerIsConnected) {
                    QuaralixLogger.writeLogMessage("doSettlementRequest !communicationListenerIsConnected");
                    showMessage("Таймаут ожидания сервиса LAN4Tap");
                    processError("Таймаут соединения сервиса Lan4Tap");
                    return;
                }
                // lastEcrMerchantNumber is read inside the thread, so it holds whatever value it
                // has when the connection wait ends.
                IRequestData request = getRequest(OperationCode.Settlement);
                request.setEcrMerchantNumber((short) lastEcrMerchantNumber);

                showMessage("Выполняется сверка итогов мерчант " + lastEcrMerchantNumber);
                sendRequestAndSave(request);
            }
        });
        t.start();
    }

    /**
     * The print, void, partial-void and finalize operations below send immediately on the caller
     * thread, with no printer step and no connection wait. This overload sets no merchant number,
     * so the prepared request's value is sent unchanged.
     */
    @Override
    public void printLastReceipt() {
        QuaralixLogger.writeLogMessage(String.format("lan4gate printLastReceipt чека merchantNumber"));
        IRequestData request = getRequest(OperationCode.PrintLastReceipt);
        sendRequestAndSave(request);
    }

    @Override
    public void printLastReceipt(int merchantNumber) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate printLastReceipt чека merchantNumber [%d]", merchantNumber));
        IRequestData request = getRequest(OperationCode.PrintLastReceipt);
        request.setEcrMerchantNumber((short) merchantNumber);
        sendRequestAndSave(request);
    }

    @Override
    public void printReceiptCopy(String receiptNo) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate printReceiptCopy чека [%s]", receiptNo));
        IRequestData request = getRequest(OperationCode.PrintReceiptCopy);
        // The receipt number travels in ReceiptReference, which is the only identifying field set
        // on the copy request.
        request.setReceiptReference(receiptNo);
        sendRequestAndSave(request);
    }

    @Override
    public void printReceiptCopy(String receiptNo, int merchantNumber) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate printReceiptCopy чека [%s] merchantId=[%d]", receiptNo, merchantNumber));
        IRequestData request = getRequest(OperationCode.PrintReceiptCopy);
        request.setReceiptReference(receiptNo);
        request.setEcrMerchantNumber((short) merchantNumber);
        sendRequestAndSave(request);
    }

    @Override
    public void cancelPayment(String voucherNo) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate отмена чека [%s]", voucherNo));
        // A void identifies the original payment only by its receipt reference; no amount is set.
        IRequestData request = getRequest(OperationCode.Void);
        request.setReceiptReference(voucherNo);
        sendRequestAndSave(request);
    }

    @Override
    public void cancelPayment(String voucherNo, int merchantNumber) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate отмена чека [%s] merchantId=[%d]", voucherNo, merchantNumber));
        IRequestData request = getRequest(OperationCode.Void);
        request.setReceiptReference(voucherNo);
        request.setEcrMerchantNumber((short) merchantNumber);
        sendRequestAndSave(request);
    }

    @Override
    public void doFinalizeTransaction(int merchantId) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate Финализация транзакции merchantId=[%d]", merchantId));
        IRequestData request = getRequest(OperationCode.FinalizeTransaction);
        // The int merchant id is narrowed to short, like every merchant number sent by this class.
        request.setEcrMerchantNumber((short) merchantId);
        sendRequestAndSave(request);
    }

    @Override
    public void cancelPaymentPartial(String voucherNo, long sum) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate частичная отмена чека [%s] amount=[%d]", voucherNo, sum));
        // A partial void sends the voucher, with the amount in PartialAmount rather than Amount
        // and the currency fixed to 643.
        IRequestData request = getRequest(OperationCode.VoidPartialSale);
        request.setCurrencyCode(String.valueOf(643));
        request.setReceiptReference(voucherNo);

        request.setPartialAmount(sum);
        sendRequestAndSave(request);
    }

    @Override
    public void cancelPaymentPartial(String voucherNo, long sum, int merchantNumber) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate частичная отмена чека [%s] amount=[%d] ecrMerchantNumber=[%d]", voucherNo, sum, merchantNumber));
        IRequestData request = getRequest(OperationCode.VoidPartialSale);
        request.setCurrencyCode(String.valueOf(643));
        request.setReceiptReference(voucherNo);
        request.setPartialAmount(sum);
        request.setEcrMerchantNumber((short) merchantNumber);
        sendRequestAndSave(request);
    }

    /**
     * The first pass (mStep 2, from sendRefundRequest) selects the merchant printer. The second
     * pass (mStep 3, after the 816 answer) splits the work over two threads: one runs the
     * connection wait inside a FutureTask, and the other blocks on its result and sends
     * lastRefundRequest only when the result is true. On timeout the callable reports the error
     * itself and returns false, so the sending thread sends nothing.
     */
    public void setPrinterThenRefund() {
        if (mStep == 2) {
            doSetCurrentPrinter(false);
            return;
        }

        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                int timeout = 10;
                showMessage("Ожидание соединения сервиса...");

                while (!communicationListenerIsConnected && timeout > 0) {
                    try {
                        QuaralixLogger.writeLogMessage("refund спим секунду до коннекта");
                        Thread.sleep(1000);
                        timeout--;
                    } catch (Exception ex) {
                        // Interrupted sleeps are logged here, but as in the other loops they do
                        // not reduce timeout.
                        QuaralixLogger.writeLogMessage("refund Exception " + ex.getMessage());
                    }
                }

                if (!communicationListenerIsConnected) {
                    QuaralixLogger.writeLogMessage("refund !communicationListenerIsConnected");
                    processError("Таймаут соединения сервиса Lan4Tap");
                    return false;
                }

                return true;
            }
        };
        FutureTask<Boolean> f = new FutureTask<>(callable);
        Thread t = new Thread(f);
        t.start();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    // f.get blocks this second thread until the wait finishes, for up to about ten
                    // seconds. An exception from the callable or the send lands in the catch below
                    // and is only logged.
                    Boolean isConnected = f.get();
                    QuaralixLogger.writeLogMessage(String.format("lan4gate возврат RRN=[%s] amount=[%d] isconnected=[%b]", lastRRN, lastAmount, isConnected));
                    if (isConnected) {
                        // Send refund request and finish processing
                        showMessage("Подключение выполнено");
                        QuaralixLogger.writeLogMessage(String.format("lan4gate возврат RRN=[%s] amount=[%d]", lastRRN, lastAmount));
                        wasFinancialRequest = true;
                        showMessage("Выполняется возврат");
                        // реквест на возврат подготовлен в sendRefundRequest
                        sendRequestAndSave(lastRefundRequest);
                    }
                } catch (Exception ex) {
                    QuaralixLogger.writeLogMessage(String.format("lan4gate возврат RRN=[%s] amount=[%d]", lastRRN, lastAmount) + " exception=" + ex.getMessage());
                }
            }
        };

        Thread r1 = new Thread(r);
        r1.start();
    }

    // На уровне процесса вызова конкретной операции
    // переставить принтер и выполнить
    private void sendRefundRequest(IRequestData request) {
        // Copies currency, amount, merchant and RRN from the prepared request into the shared
        // last* fields, keeps the request itself, and sets code 1 and mStep 2 before starting the
        // printer pass. Integer.valueOf succeeds because prepareBasicRefundRequest sets the
        // currency to "643"; a non-numeric code would throw NumberFormatException here before
        // anything is sent.
        QuaralixLogger.writeLogMessage(String.format("lan4gate sendRefundRequest " + request));
        lastCurrency = Integer.valueOf(request.getCurrencyCode());
        lastAmount = request.getAmount();
        lastEcrMerchantNumber = (int) request.getEcrMerchantNumber();
        lastCommercialTransType = 1; // возврат
        lastRRN = request.getRRN();

        lastRefundRequest = request;
        mStep = 2;
        setPrinterThenRefund();
    }

    /**
     * Looks up a stored response by RRN on a separate thread while the caller waits on future.get,
     * so the caller blocks until the query ends. A DAO exception is logged and yields null, and so
     * does a failing future.get, so callers receive either a response or null.
     */
    IxvezoResponse getLoggedResponseByRRN(String messageRRN) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate getLoggedResponseByRRN RRN=[%s]", messageRRN));
        Callable<IxvezoResponse> requestLog = new Callable<IxvezoResponse>() {
            @Override
            public IxvezoResponse call() throws Exception {
                try {
                    return App.getInstance().getDatabase().ixvezoResponseDAO().getPayTransByRRN(messageRRN);
                } catch (Exception ex1) {
                    QuaralixLogger.writeLogMessage("getLoggedResponseByRRN ixvezoRequestDAO exception " + ex1.getMessage());
                }
                return null;
            }
        };
        FutureTask<IxvezoResponse> future = new FutureTask<>(requestLog);
        Thread t = new Thread(future);
        t.start();

        IxvezoResponse response = null;
        try {
            response = future.get();
        } catch (Exception ex) {
            QuaralixLogger.writeLogMessage("error while future.get getLoggedResponseByRRN");
        }
        return response;
    }


    /**
     * Builds a Refund request for the given RRN and amount. If a stored response with that RRN
     * exists, its merchant number and transaction id override the arguments. Otherwise a positive
     * managedEcrMerchantNumber is used, anything else (such as the -1 the overloads pass) falls
     * back to merchant 1, and a null transaction id becomes an empty string. Example:
     * refund("123", 500) with no stored response sends merchant 1 and transaction id "". Currency
     * is set to 643 last, in both cases.
     */
    private IRequestData prepareBasicRefundRequest(String transactionRRN, long sum, int managedEcrMerchantNumber, String managedTransactionId) {
        // получить мерчант и transaction id:
        // если исходный ответ найден - берем из него,
        // иначе - из переданных параметров
        QuaralixLogger.writeLogMessage(String.format("lan4gate возврат RRN=[%s] amount=[%d] merchantId=[%d] transactionId=[%s]", transactionRRN, sum, managedEcrMerchantNumber, managedTransactionId));
        IRequestData request = getRequest(OperationCode.Refund);
        request.setRRN(transactionRRN);
        request.setAmount(sum);

        IxvezoResponse response = getLoggedResponseByRRN(transactionRRN);
        if (response != null) {
            QuaralixLogger.writeLogMessage(String.format("lan4gate refund old payment IxvezoResponse found =[%s] ", response.toString()));
            request.setEcrMerchantNumber((short) response.EcrMerchantNumber);
            // IxvezoResponse keeps TransactionID as a number, so it is turned back into a string
            // for the request.
            request.setTransactionID(String.valueOf(response.TransactionID));
        } else {
            QuaralixLogger.writeLogMessage(String.format("lan4gate refund old IxvezoResponse is null "));
            if (managedEcrMerchantNumber > 0) {
                request.setEcrMerchantNumber((short) managedEcrMerchantNumber);
            } else {
                request.setEcrMerchantNumber(1);
            }
            if (managedTransactionId != null) {
                request.setTransactionID(managedTransactionId);
            } else {
                request.setTransactionID("");
            }
        }
        request.setCurrencyCode(String.valueOf(643));
        return request;
    }

    @Override
    public void refund(String RRN, long sum) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate возврат RRN=[%s] amount=[%d]", RRN, sum));
        // The RRN-only refund passes -1 for the merchant, so the merchant comes from the stored
        // response or defaults to 1.
        sendRefundRequest(prepareBasicRefundRequest(RRN, sum, -1, ""));
    }

    @Override
    public void refund(String RRN, long sum, int merchantNumber) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate возврат RRN=[%s] amount=[%d] ecrMerchantNumber=[%d]", RRN, sum, merchantNumber));
        sendRefundRequest(prepareBasicRefundRequest(RRN, sum, merchantNumber, ""));
    }

    @Override
    public void refund(String RRN, long sum, String authCode) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate возврат RRN=[%s] authCode=[%s] amount=[%d]", RRN, authCode, sum));
        IRequestData req = prepareBasicRefundRequest(RRN, sum, -1, "");
        // AuthCode is added after the common preparation, on top of the fields
        // prepareBasicRefundRequest set.
        req.setAuthCode(authCode);
        sendRefundRequest(req);
    }

    @Override
    public void refund(String RRN, String authCode, long sum, int merchantNumber) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate возврат RRN=[%s] authCode=[%s] amount=[%d]", RRN, authCode, sum));
        IRequestData req = prepareBasicRefundRequest(RRN, sum, merchantNumber, "");
        req.setAuthCode(authCode);
        sendRefundRequest(req);
    }

    @Override
    public void refund(String RRN, String transactionId, long sum) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate возврат RRN=[%s] transactionId=[%s] amount=[%d]", RRN, transactionId, sum));
        // The caller's transaction id is used only when no stored response for the RRN is found; a
        // stored one takes precedence.
        sendRefundRequest(prepareBasicRefundRequest(RRN, sum, -1, transactionId));
    }

    @Override
    public void downloadParams() {
        QuaralixLogger.writeLogMessage(String.format("IXVEZO: Стартуем загрузку параметров..."));
        showMessage("Загрузка параметров...");
        IRequestData request = getRequest(OperationCode.Initialization);
        // Initialization is sent for merchant 1 through the long setter, with no printer step or
        // connection wait.
        request.setEcrMerchantNumber(1L);
        showMessage("Выполняется загрузка параметров");
        sendRequestAndSave(request);
    }

    @Override
    public void downloadKeys() {
        QuaralixLogger.writeLogMessage(String.format("IXVEZO: Стартуем загрузку ключей..."));
        showMessage("Загрузка ключей с хоста...");
        // KeyDownload goes out with no merchant number set, straight from the caller thread.
        IRequestData request = getRequest(OperationCode.KeyDownload);
        sendRequestAndSave(request);
    }

    /**
     * First half of every two-step operation. AdditionalInfo is "1" for true and "2" for false,
     * and the answer, operation 816, makes processResponse call doLastRequestedTrans. The message
     * is sent on the caller thread with no connection wait and no database copy, and EcrNumber is
     * stamped 1 as in sendRequestAndSave.
     */
    public void doSetCurrentPrinter(boolean setIxvezoPrinter) {
        QuaralixLogger.writeLogMessage(String.format("lan4gate doSetCurrentPrinter [%b]", setIxvezoPrinter));
        showMessage("Настройка принтера...");
        IRequestData request = getRequest(OperationCode.SetCurrentPrinter);
        if (setIxvezoPrinter) {
            request.setAdditionalInfo("1");
        } else {
            request.setAdditionalInfo("2");
        }
        request.setEcrNumber(1);

        // запрос установки принтера отправляется без сохранения в БД
        boolean sendresult = mGate.sendMessage(request);
        QuaralixLogger.writeLogMessage("doSetCurrentPrinter sendresult=" + sendresult + " requestFields=" + request.getFieldsSet());
        if (!sendresult) {
            processError("Ошибка посылки запроса установки принтера в Lan4Tap!");
        }
    }

    @Override
    public void doAbortRequest() {
        QuaralixLogger.writeLogMessage(String.format("lan4gate doAbortRequest "));
        showMessage("Отмена запроса ...");
        final IInteractionData request = getInteractionRequest();
        boolean sendresult = mGate.sendMessage(request);
        QuaralixLogger.writeLogMessage(String.format("lan4gate doAbortRequest req=" + request));
        QuaralixLogger.writeLogMessage("doAbortRequest sendresult=" + sendresult);
        if (!sendresult) {
            processError("Ошибка посылки запроса в Lan4Tap!");
        }
    }

    //region Сохранение и обработка ответа от сервера Lan4Tap
    private void saveResponseToDB(IResponseData response) {
        // Copies each present response field into an IxvezoResponse row and inserts it, on the
        // thread that calls processResponse. Each field is converted inside its own try, so one
        // bad value, such as a TransactionID that Long.valueOf cannot parse, leaves only that
        // column unset and the row is still inserted. Enums are stored by ordinal, and
        // FinalizationRequired as 1 or 0.
        QuaralixLogger.writeLogMessage(String.format("IXVEZO: saveResponseToDB starting..."), false);

        final IxvezoResponse ixvezoResponse = new IxvezoResponse();

        for (ResponseField field : response.getFieldsSet()) {
            QuaralixLogger.writeLogMessage(String.format("IXVEZO: saveResponseToDB  field=%s ", field.toString()), false);
            try {
                switch (field) {
                    case EcrNumber:
                        ixvezoResponse.EcrNumber = (int) response.getEcrNumber();
                        break;
                    case EcrMerchantNumber:
                        ixvezoResponse.EcrMerchantNumber = (int) response.getEcrMerchantNumber();
                        break;
                    case OperationCode:
                        ixvezoResponse.OperationCode = response.getOperationCode().ordinal();
                        break;
                    case Status:
                        ixvezoResponse.Status = response.getStatus().ordinal();
                        break;
                    case RRN:
                        ixvezoResponse.RRN = response.getRRN();
                        break;
                    case CardPAN:
                        ixvezoResponse.CardPAN = response.getCardPAN();
                        break;
                    case CurrencyCode:
                        ixvezoResponse.CurrencyCode = response.getCurrencyCode();
                        break;
                    case CardholderName:
                        ixvezoResponse.CardholderName = response.getCardholderName();
                        break;
                    case TerminalID:
                        ixvezoResponse.TerminalID = response.getTerminalID();
                        break;
                    case TVR:
                        ixvezoResponse.TVR = response.getTVR();
                        break;
                    case TransDateTime:
                        ixvezoResponse.TransDateTime = response.getTransDateTime();
                        break;
                    case ReceiptReference:
                        ixvezoResponse.ReceiptReference = response.getReceiptReference();
                        break;
                    case AuthCode:
                        ixvezoResponse.AuthCode = response.getAuthCode();
                        break;
                    case ResponseText:
                        ixvezoResponse.ResponseText = response.getResponseText();
                        break;
                    case TSI:
                        ixvezoResponse.TSI = response.getTSI();
                        break;
                    case ExpireDate:
                        ixvezoResponse.ExpireDate = response.getExpireDate();
                        break;
                    case CID:
                        ixvezoResponse.CID = response.getCID();
                        break;
                    case TerminalDateTime:
                        ixvezoResponse.TerminalDateTime = response.getTerminalDateTime();
                        break;
                    case ResponseCode:
                        ixvezoResponse.ResponseCode = response.getResponseCode();
                        break;
                    case CardEmvAid:
                        ixvezoResponse.CardEmvAid = response.getCardEmvAid();
                        break;
                    case IssuerName:
                        ixvezoResponse.IssuerName = response.getIssuerName();
                        break;
                    case TotalAmount:
                        ixvezoResponse.TotalAmount = response.getTotalAmount();
                        break;
                    case SalesAmount:
                        ixvezoResponse.SalesAmount = response.getSalesAmount();
                        break;
                    case MerchantID:
                        ixvezoResponse.MerchantId = response.getMerchantID();
                        break;
                    case CardholderAuthMethod:
                        ixvezoResponse.CardholderAuthMethod = response.getCardholderAuthMethod().ordinal();
                        break;
                    case FinalizationRequired:
                        ixvezoResponse.FinalizationRequired = (response.getFinalizationRequired()) ? 1 : 0;
                        break;
                    case TransactionID:
                        ixvezoResponse.TransactionID = Long.valueOf(response.getTransactionID());
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                QuaralixLogger.writeLogMessage(String.format("Ошибка в IXVEZO: saveResponseToDB  field=%s ", field.toString()));
            }
        }

        try {
            // An insert failure is only logged; processResponse goes on to build and deliver the
            // answer either way.
            App.getInstance().getDatabase().ixvezoResponseDAO().insert(ixvezoResponse);
        } catch (Exception ex1) {
            QuaralixLogger.writeLogMessage("IxvezoResponseDAO exception " + ex1.getMessage());
        }

        QuaralixLogger.writeLogMessage(String.format("IXVEZO: saveResponseToDB ends."));
    }

    /**
     * Copies the request's set fields into an IxvezoRequest and inserts it on a new thread, so the
     * caller goes on to sendMessage without waiting, and this thread reads the same request object
     * that is being sent. Fields with no case, such as PaymentPurpose, SBP_RN or the bonus fields,
     * are not stored.
     */
    private void saveRequestToDB(IRequestData request) {
        QuaralixLogger.writeLogMessage(String.format("IXVEZO: saveRequestToDB starting..."), false);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final IxvezoRequest lr = new IxvezoRequest();
                for (RequestField field : request.getFieldsSet()) {
                    QuaralixLogger.writeLogMessage(String.format("IXVEZO: saveRequestToDB  field=[%s]", field.toString()), false);
                    switch (field) {
                        case EcrNumber:
                            lr.EcrNumber = (int) request.getEcrNumber();
                            break;
                        case EcrMerchantNumber:
                            lr.EcrMerchantNumber = (int) request.getEcrMerchantNumber();
                            break;
                        case OperationCode:
                            lr.OperationCode = request.getOperationCode().ordinal();
                            break;
                        case Amount:
                            lr.Amount = request.getAmount();
                            break;
                        case PartialAmount:
                            lr.PartialAmount = request.getPartialAmount();
                            break;
                        case TipsAmount:
                            lr.TipsAmount = request.getTipsAmount();
                            break;
                        case CashbackAmount:
                            lr.CashbackAmount = request.getCashbackAmount();
                            break;
                        case CurrencyCode:
                            // The currency is stored as an int parsed from the request's string
                            // code, so "643" becomes 643.
                            lr.CurrencyCode = Integer.valueOf(request.getCurrencyCode());
                            break;
                        case RRN:
                            lr.RRN = request.getRRN();
                            break;
                        case AuthCode:
                            lr.AuthCode = request.getAuthCode();
                            break;
                        case ReceiptReference:
                            lr.ReceiptReference = request.getReceiptReference();
                            break;
                        case TransactionID:
                            lr.TransactionID = request.getTransactionID();
                            break;
                        case CardDataEnc:
                            lr.CardDataEnc = request.getCardDataEnc();
                            break;
                        case OpenTags:
                            lr.OpenTags = request.getOpenTags();
                            break;
                        case EncTags:
                            lr.EncTags = request.getEncTags();
                            break;
                        case ProviderCode:
                            lr.ProviderCode = request.getProviderCode();
                            break;
                        case AdditionalInfo:
                            lr.AdditionalInfo = request.getAdditionalInfo();
                            break;
                        default:
                            break;
                    }
                }
                QuaralixLogger.writeLogMessage(lr.toString());

                try {
                    App.getInstance().getDatabase().ixvezoRequestDAO().insert(lr);
                } catch (Exception ex1) {
                    QuaralixLogger.writeLogMessage("ixvezoRequestDAO exception " + ex1.getMessage());
                }

                QuaralixLogger.writeLogMessage(String.format("IXVEZO: saveRequestToDB ends."), false);
            }
        });

        t.start();
    }

    /**
     * Called only from the 816 branch of processResponse. It raises mStep first, so the method it
     * re-enters sees 3 instead of 2 (or 2 instead of 1 for reports and settlement) and takes its
     * send branch instead of requesting the printer again.
     */
    private void doLastRequestedTrans() {
        QuaralixLogger.writeLogMessage(String.format("doLastRequestedTrans entry"));
        mStep++;
        switch (lastCommercialTransType) {
            // lastCommercialTransType codes: 0 sale, 1 refund, 2 settlement, 3 short report, 4
            // connection test, 5 QR request, 6 QR refund, 7 QR status, 8 detail report. Adding an operation that
            // goes through the printer step needs a code set by the caller and a case here.
            case 0:
                QuaralixLogger.writeLogMessage(String.format("После установки принтера. Выполняем продажу "));
                setPrinterThenSale();
                break;

            case 1:
                QuaralixLogger.writeLogMessage(String.format("После установки принтера.  Выполняем отмену платежа "));
                setPrinterThenRefund();
                break;

            case 2:
                QuaralixLogger.writeLogMessage(String.format("После установки принтера.  Выполняем сверку итогов "));
                doSettlementRequest(lastEcrMerchantNumber);
                break;

            case 3:
                QuaralixLogger.writeLogMessage(String.format("После установки принтера.  Выполняем промежуточную сверку итогов "));
                doShortReport(lastEcrMerchantNumber);
                break;

            case 4:
                QuaralixLogger.writeLogMessage(String.format("После установки принтера.  Выполняем тест связи "));
                doTestConnection();
                break;

            case 5:
                QuaralixLogger.writeLogMessage(String.format("После установки принтера.  Выполняем запрос QR "));
                setPrinterThenDoSBP();
                break;

            case 6:
                QuaralixLogger.writeLogMessage(String.format("После установки принтера.  Выполняем отмену QR "));
                setPrinterThenRefundSBP();
                break;

            case 7:
                QuaralixLogger.writeLogMessage(String.format("После установки принтера.  Выполняем проверку статуса QR "));
                // Code 7 only logs. Nothing in this class sets code 7, and getSBPPaymentStatus
                // sends its request without a printer step.
                break;

            case 8:
                // The saved merchant is passed back in, because doDetailReport rewrites
                // lastEcrMerchantNumber from its argument.
                doDetailReport(lastEcrMerchantNumber);
                break;

            default:
                break;
        }
    }

    /**
     * Returns "" for null or empty input; otherwise every double quote is replaced. The
     * replacement string is four backslashes and a quote, which replaceAll reads as two literal
     * backslashes, so a"b becomes a\\"b. Only the four receipt lines pass through here.
     */
    private String getEscaped(String in) {
        String result = "";
        if (in != null) {
            if (!in.equals(null) && !in.isEmpty()) {
                result = in.replaceAll("\"", "\\\\" + "\\\\" + "\"");
            }
        }

        return result;
    }

    /**
     * Walks the response's field set once and appends a "name":"value" pair for each field with a
     * branch. For the fields processResponse needs, it also copies the value into txA. Values are
     * written as they arrive, except the receipt lines, which go through getEscaped. Fields with
     * no branch are left out of both the string and txA.
     */
    private String responseToJSONString(IResponseData response, TransactionAnswer txA) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        ResponseFieldsArray responseFields = response.getFieldsSet();
        QuaralixLogger.writeLogMessage("responseToJSONString responseFields size=" + responseFields.size());
        QuaralixLogger.writeLogMessage("responseToJSONString responseFields=" + responseFields);
        String delimiter = "";
        boolean firstStep = true;
        boolean SBP_RN_Found = false;
        for (ResponseField field : responseFields) {
            if (field == ResponseField.CardPAN) {
                txA.setPan(response.getCardPAN());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getCardPAN() + "\"");
            } else if (field == ResponseField.AuthCode) {
                txA.setAuthCode(response.getAuthCode());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getAuthCode() + "\"");
            } else if (field == ResponseField.TerminalID) {
                txA.setTerminalId(response.getTerminalID());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getTerminalID() + "\"");
            } else if (field == ResponseField.TransactionID) {
                txA.setTransactionID(response.getTransactionID());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getTransactionID() + "\"");
            } else if (field == ResponseField.TotalAmount) {
                txA.setTotalAmount(response.getTotalAmount());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getTotalAmount() + "\"");
            } else if (field == ResponseField.EcrMerchantNumber) {
                txA.setMerchantId((int) response.getEcrMerchantNumber());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getEcrMerchantNumber() + "\"");
            } else if (field == ResponseField.MerchantID) {
                txA.setMerchantId((int) response.getEcrMerchantNumber());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getMerchantID() + "\"");
            } else if (field == ResponseField.TransDateTime) {
                txA.setTransDateTime(response.getTransDateTime());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getTransDateTime() + "\"");
            } else if (field == ResponseField.IssuerName) {
                txA.setIssuerName(response.getIssuerName());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getIssuerName() + "\"");
            } else if (field == ResponseField.CardEmvAid) {
                txA.setCardEmvAid(response.getCardEmvAid());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getCardEmvAid() + "\"");
            } else if (field == ResponseField.EcrNumber) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getEcrNumber() + "\"");
            } else if (field == ResponseField.ReceiptLine1) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + getEscaped(response.getReceiptLine1()) + "\"");
            } else if (field == ResponseField.ReceiptLine2) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + getEscaped(response.getReceiptLine2()) + "\"");
            } else if (field == ResponseField.ReceiptLine3) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + getEscaped(response.getReceiptLine3()) + "\"");
            } else if (field == ResponseField.ReceiptLine4) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + getEscaped(response.getReceiptLine4()) + "\"");
            } else if (field == ResponseField.OperationCode) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getOperationCode() + "\"");
            } else if (field == ResponseField.ReceiptReference) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getReceiptReference() + "\"");
            } else if (field == ResponseField.ExpireDate) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getExpireDate() + "\"");
            } else if (field == ResponseField.CardholderAuthMethod) {
                //Сведения о типе верификации держателя карты.
                if (response.getCardholderAuthMethod() == CardholderAuthMethod.PinVerification) {
                    // Only PinVerification marks the PIN as entered; any other method leaves txA's
                    // default.
                    txA.setPinIsEntered(true);
                }
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getCardholderAuthMethod() + "\"");
            } else if (field == ResponseField.ResponseCode) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getResponseCode() + "\"");
            } else if (field == ResponseField.ResponseText) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getResponseText() + "\"");
            } else if (field == ResponseField.CardInputMethod) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getCardInputMethod() + "\"");
            } else if (field == ResponseField.ApplicationLabel) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getApplicationLabel() + "\"");
            } else if (field == ResponseField.TVR) {
                txA.setTVR(response.getTVR());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getTVR() + "\"");
            } else if (field == ResponseField.TSI) {
                txA.setTSI(response.getTSI());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getTSI() + "\"");
            } else if (field == ResponseField.CID) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getCID() + "\"");
            } else if (field == ResponseField.TerminalDateTime) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getTerminalDateTime() + "\"");
            } else if (field == ResponseField.Status) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getStatus() + "\"");
            } else if (field == ResponseField.FinalizationRequired) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getFinalizationRequired() + "\"");
            } else if (field == ResponseField.RRN) {
                // SBP_RN wins over RRN for txA's RRN in either order: if SBP_RN comes first, the
                // flag stops RRN from overwriting it, and if RRN comes first, SBP_RN overwrites it
                // later. The JSON string still contains both.
                if (!SBP_RN_Found) txA.setRRN(response.getRRN());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getRRN() + "\"");
            } else if (field == ResponseField.SBP_RN) {
                txA.setRRN(response.getSBP_RN());
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getSBP_RN() + "\"");
                SBP_RN_Found = true;
            } else if (field == ResponseField.SBP_Status) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getSBP_Status() + "\"");
            } else if (field == ResponseField.SBP_ReqId) {
                sb.append(delimiter + "\"" + field.toString() + "\":\"" + response.getSBP_ReqId() + "\"");
            }

            // The delimiter becomes a comma after the first iteration of the loop and then stays a
            // comma for every later field.
            if (firstStep) {
                delimiter = ",";
                firstStep = false;
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Handles a response from the gate. It stores the response, builds a TransactionAnswer with
     * the JSON of all fields and a status-based code and message, then fills operation-specific
     * fields chosen by the swigValue of the operation code. Three branches return early without
     * delivering a result: the merchant-1 answers of a multi-merchant short report and of a
     * multi-merchant settlement, which chain the merchant-2 request, and the printer answer 816,
     * which continues the pending operation. Every other answer is passed to
     * paymentActivityCallback.processResult on a new thread after a delay.
     */
    public void processResponse(IResponseData response) {
        QuaralixLogger.writeLogMessage("Обработка ответа getStatus=" + response.getStatus());
        showMessage("Обработка ответа");
        // A storage failure only shows a message; processing continues, so the callback still
        // receives its answer.
        try {
            saveResponseToDB(response);
        } catch (Exception ex) {
            showMessage("Ошибка сохранения ответа в БД");
        }
        OperationCode opCode = response.getOperationCode();
        int opCodeValue = opCode.swigValue();
        Status opStatus = response.getStatus();

        QuaralixLogger.writeLogMessage("response.getOperationCode()=" + opCode);
        QuaralixLogger.writeLogMessage("response.getStatus()=" + opStatus);
        QuaralixLogger.writeLogMessage("opCode.swigValue()=" + opCodeValue);
        QuaralixLogger.writeLogMessage("opStatus.swigValue()=" + opStatus.swigValue());

        TransactionAnswer txA = new TransactionAnswer(0);
        txA.setTransactionID(response.getTransactionID());
        String allFieldsJSON = responseToJSONString(response, txA);
        QuaralixLogger.writeLogMessage("allFieldsJSON=" + allFieldsJSON);
        txA.setAllFieldsAnswer(allFieldsJSON);
        if (opStatus == Status.Success) {
            txA.setMessage("Успешно выполнено");
        } else {
            // For a status other than Success, the code is the status's swigValue, replaced by
            // UnknownError's ordinal when the status is NoStatus. The message comes from
            // IxvezoErrorCodes.getValue by the status ordinal, and a non-empty ResponseText is
            // kept as the text.
            txA.setCode(opStatus.swigValue());
            // если статус не определен - ставим внутренний код
            if (opStatus == Status.NoStatus) {
                txA.setCode(IxvezoErrorCodes.UnknownError.ordinal());
            }
            txA.setMessage(IxvezoErrorCodes.getValue(opStatus.ordinal()));
            String txtDescription = response.getResponseText();
            if (txtDescription != null && !txtDescription.isEmpty()) {
                txA.setText(txtDescription);
            }
        }


        // A communication error only shows a message here; this method does not start a connection
        // test.
        if (opStatus == Status.CommunicationError) {
            QuaralixLogger.writeLogMessage("Ошибка связи, необходим тест соединения!");
            showMessage("Ошибка связи Lan4Gate, тест соединения...");
        }

        try {
            // The switch uses the numeric swigValue, so the cases are wire values rather than enum
            // names. An exception in any branch is caught below and only changes the final screen
            // message; the answer is still delivered with the fields set up to that point.
            switch (opCodeValue) {
                case 1: { // Продажа
                    // Card sale and QR payment both use operation type 2. A non-empty
                    // ReceiptReference is parsed with Long.valueOf; a non-numeric reference
                    // throws, and the outer catch then leaves the remaining fields of this branch
                    // unset.
                    txA.setOperType(2);
                    txA.setRRN(response.getRRN());
                    txA.setTransactionID(response.getTransactionID());

                    String voucherStr = response.getReceiptReference();
                    if (voucherStr != null && !voucherStr.isEmpty()) {
                        txA.setVoucherNo(Long.valueOf(voucherStr));
                    }
                    txA.setTotalAmount(response.getTotalAmount());
                    txA.setText(response.getResponseText());
                    break;
                }

                case 500:
                case 502: {
                    // Codes 500 and 502 fill the answer the same way, as operation type 4, with no
                    // RRN set in this branch.
                    txA.setOperType(4);
                    txA.setTransactionID(response.getTransactionID());

                    String voucherStr = response.getReceiptReference();
                    if (voucherStr != null && !voucherStr.isEmpty()) {
                        txA.setVoucherNo(Long.valueOf(voucherStr));
                    }
                    txA.setTotalAmount(response.getTotalAmount());
                    txA.setText(response.getResponseText());
                    break;
                }

                case 3: { // оплата по QR
                    // For QR payment the RRN comes from SBP_RN instead of RRN, matching the
                    // priority used in responseToJSONString.
                    txA.setOperType(2);
                    txA.setRRN(response.getSBP_RN());
                    String voucherStr = response.getReceiptReference();
                    if (voucherStr != null && !voucherStr.isEmpty()) {
                        txA.setVoucherNo(Long.valueOf(voucherStr));
                    }
                    txA.setTransactionID(response.getTransactionID());

                    txA.setTotalAmount(response.getTotalAmount());
                    txA.setText(response.getResponseText());
                    break;
                }

                case 400:
                    // Operation type 3 carries only RRN and transaction id from this branch; other
                    // values come from responseToJSONString.
                    txA.setOperType(3);
                    txA.setRRN(response.getRRN());
                    txA.setTransactionID(response.getTransactionID());
                    break;

                case 802: { // Test
                    // The test answer sets its own code, replacing the one set earlier from the
                    // status: 0 for Success, otherwise a PaymentActivityErrors ordinal chosen by
                    // status. Error and any unlisted status give NETWORK_ERROR, Decline gives
                    // HOST_ERROR, and CommunicationError gives SERVER_ERROR.
                    txA.setOperType(62);
                    txA.setCode(opStatus.swigValue());
                    if (opStatus == Status.Success) {
                        txA.setCode(0);
                        txA.setMessage("Тест связи успешно пройден");
                        txA.setText("Тест связи успешно пройден");
                        showMessage("Тест связи успешно пройден");
                    } else {
                        if (opStatus == Status.Error) {
                            txA.setCode(PaymentActivityErrors.NETWORK_ERROR.ordinal());
                            txA.setMessage("Тест связи. Ошибка");
                            txA.setText("Тест связи. Ошибка");
                            showMessage("Тест связи. Ошибка");
                        } else if (opStatus == Status.Decline) {
                            txA.setCode(PaymentActivityErrors.HOST_ERROR.ordinal());
                            txA.setMessage("Тест связи. Ошибка. Отказ от хоста");
                            txA.setText("Тест связи. Ошибка. Отказ от хоста");
                            showMessage("Тест связи. Ошибка. Отказ от хоста");
                        } else if (opStatus == Status.CommunicationError) {
                            txA.setCode(PaymentActivityErrors.SERVER_ERROR.ordinal());
                            txA.setMessage("Тест связи. Ошибка связи");
                            txA.setText("Тест связи. Ошибка связи");
                            showMessage("Тест связи. Ошибка связи");
                        } else {
                            txA.setCode(PaymentActivityErrors.NETWORK_ERROR.ordinal());
                            txA.setMessage("Тест связи. Ошибка.");
                            txA.setText("Тест связи. Ошибка.");
                            showMessage("Тест связи. Ошибка");
                        }
                    }
                    break;
                }

                case 806: {
                    // Operation type 806 receives RRN, transaction id and sales count. The sales
                    // array and the total amount are only logged here, although TotalAmount may
                    // already have been set by responseToJSONString.
                    txA.setOperType(806);
                    txA.setRRN(response.getRRN());
                    txA.setTransactionID(response.getTransactionID());
                    String salesCountString = String.valueOf(response.getSalesCount());
                    String totalAmount;

                    ResponseArray salesArray = response.getSalesArray();
                    totalAmount = String.valueOf(response.getTotalAmount());
                    if (totalAmount != null) {
                        QuaralixLogger.writeLogMessage(String.format("totalAmount  [%s]", totalAmount));
                    }

                    if (salesArray != null) {
                        QuaralixLogger.writeLogMessage(String.format("salesArray != null size=[%d]", salesArray.size()));

                        for (IResponseData oneSale : salesArray) {
                            QuaralixLogger.writeLogMessage(String.format("oneSale  "));
                        }
                        for (IResponseData oneSale : salesArray) {

                            final ResponseFieldsArray responseFieldsList = oneSale.getFieldsSet();
                            for (ResponseField field : responseFieldsList) {
                                QuaralixLogger.writeLogMessage(String.format("ResponseFieldsList field=%s  ", field.toString()));
                            }
                        }
                    }


                    if (salesCountString != null && !salesCountString.isEmpty()) {
                        txA.setSalesCount(Integer.valueOf(salesCountString));
                    }
                    break;
                }

                case 807: { // Краткий отчет
                    QuaralixLogger.writeLogMessage("Краткий отчет");
                    // при useMultiMerchant отчет выполняется дважды: для мерчанта 1, затем для мерчанта 2
                    if (useMultiMerchant && lastEcrMerchantNumber == 1) {
                        QuaralixLogger.writeLogMessage(String.format("doShortReport before second doShortReport"));
                        // Only positive values are carried over, so a zero or negative merchant 1
                        // result leaves lastSalesAmount and lastSalesCount at the 0 that the
                        // previous report left.
                        if (response.getSalesAmount() > 0) {
                            lastSalesAmount = response.getSalesAmount();
                        }

                        if (response.getSalesCount() > 0) {
                            lastSalesCount = response.getSalesCount();
                        }
                        QuaralixLogger.writeLogMessage(String.format("Short report result merch 1 salesCount=[%s] salesAmount=[%s]", lastSalesCount, lastSalesAmount));
                        // doShortReport(2) sets lastEcrMerchantNumber to 2 before its answer
                        // arrives, so merchant 2's answer takes the else branch. Returning here
                        // means no result is delivered for merchant 1.
                        doShortReport(2);
                        return;
                    } else {
                        txA.setOperType(807);
                        txA.setRRN(response.getRRN());
                        txA.setTransactionID(response.getTransactionID());
                        String salesCountString = "";
                        Long salesAmount = 0l;

                        salesCountString = String.valueOf(response.getSalesCount());
                        try {
                            // Only a positive SalesAmount is taken, so a zero or negative amount
                            // adds 0.
                            if (response.getSalesAmount() > 0) {
                                salesAmount = response.getSalesAmount();
                            }
                        } catch (Exception ex1) {
                            QuaralixLogger.writeLogMessage(String.format("Short report error getting salesamount", ex1.getMessage()));
                            ex1.printStackTrace();
                        }

                        QuaralixLogger.writeLogMessage(String.format("Short report result salesCount=[%s] salesAmount=[%s] lastSalesCount=[%d] lastSalesAmount=[%d]", salesCountString, salesAmount, lastSalesCount, lastSalesAmount));
                        // Figures combine like this: merchant 1 gave 3 sales for 5000 and merchant
                        // 2 gives 1 sale for 2000, so the answer carries 4 sales and 7000. A
                        // single-merchant report adds the zeros left by the last reset, so it
                        // carries only its own figures. A count of 0 or less is not added.
                        int intSalesCount = lastSalesCount;
                        if (salesCountString != null && !salesCountString.isEmpty()) {
                            if (Integer.valueOf(salesCountString) > 0) {
                                QuaralixLogger.writeLogMessage(String.format("Short report append salesCount=[%s] to intSalesCount=[%d]", salesCountString, intSalesCount));
                                intSalesCount += Integer.valueOf(salesCountString);
                            }
                        }
                        txA.setSalesCount(intSalesCount);

                        txA.setTotalAmount(salesAmount + lastSalesAmount);
                        // Both totals are reset after use, so the next report does not add them
                        // again.
                        lastSalesAmount = 0;
                        lastSalesCount = 0;
                    }
                    break;
                }

                case 808: { // Сверка итогов
                    QuaralixLogger.writeLogMessage(String.format("Settlement result useMultiMerchant=[%b] lastEcrMerchantNumber=[%d]", useMultiMerchant, lastEcrMerchantNumber));
                    // Merchant 1's settlement answer is not delivered, and its sales count is not
                    // carried over, so the final answer reports merchant 2's count only.
                    if (useMultiMerchant && lastEcrMerchantNumber == 1) {
                        QuaralixLogger.writeLogMessage(String.format("Settlement before second doSettlementRequest"));
                        doSettlementRequest(2);
                        return;
                    }

                    // Settlement is reported as operation type 5; the delivery thread below also
                    // checks this value to clear useMultiMerchant.
                    txA.setOperType(5);
                    txA.setRRN(response.getRRN());
                    txA.setTransactionID(response.getTransactionID());

                    String salesCountString = String.valueOf(response.getSalesCount());
                    if (salesCountString != null && !salesCountString.isEmpty()) {
                        txA.setSalesCount(Integer.valueOf(salesCountString));
                    }
                    break;
                }

                case 814: {
                    // The code becomes 0 on Success and otherwise stays the status swigValue.
                    // Statuses other than Success and Error get the timeout wording.
                    txA.setOperType(814);
                    txA.setCode(opStatus.swigValue());
                    if (opStatus == Status.Success) {
                        txA.setCode(0);
                        txA.setMessage("Успешно выполнено");
                        txA.setText("Успешно выполнено");
                    } else if (opStatus == Status.Error) {
                        txA.setMessage("Ошибка");
                        txA.setText("Ошибка");
                    } else {
                        txA.setMessage("Ошибка. Не сохранено по таймауту");
                        txA.setText("Не сохранено по таймауту");
                    }
                    break;
                }

                // 816 - ответ на установку принтера, далее выполняется запрошенная операция
                case 816: {
                    QuaralixLogger.writeLogMessage(String.format("Got SetCurrentPrinter answer getAdditionalInfo=[%s]", response.getAdditionalInfo()));
                    showMessage("Принтер установлен");
                    // The printer answer is not delivered to the activity. Returning here skips
                    // the result thread, and doLastRequestedTrans starts the real operation.
                    doLastRequestedTrans();
                    return;
                }
            }
            // Reached by every branch that breaks, including codes with no case, which keep only
            // the fields set before the switch.
            showMessage("Завершено");
        } catch (Exception ex) {
            showMessage("Завершено с ошибкой!");
        }

        QuaralixLogger.writeLogMessage("lan4gate transaction answer=" + txA.toJsonString());

        // The result is handed over after a one-second pause. The final answer of a multi-merchant
        // report or settlement waits three seconds more, and useMultiMerchant is cleared before
        // the callback is called. The pause runs on its own thread, so processResponse returns at
        // once, and a failure inside the callback is only logged.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    QuaralixLogger.writeLogMessage("lan4gate worker Запускаем ожидание 1 сек и подаем processResult в активность");
                    Thread.sleep(1000);
                    if (useMultiMerchant && (txA.getOperType() == 807 || txA.getOperType() == 5)) {
                        Thread.sleep(3000); // 3 sec
                        useMultiMerchant = false; // отчет/сверка по всем мерчантам завершены
                    }
                    paymentActivityCallback.processResult(txA);
                } catch (Exception ex1) {
                    QuaralixLogger.writeLogMessage("Ошибка при lan4gateworker paymentActivityCallback.processResult " + ex1.getMessage());
                    ex1.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Turns gate notifications into screen messages. The two PIN errors also report
     * AUTHORIZATION_ERROR to the callback, and QrShowing passes the notification message to
     * processStepResult. Any other code shows its message text unchanged.
     */
    public void processNotification(INotificationData notification) {
        QuaralixLogger.writeLogMessage("lan4gateworker processNotification message= " + notification.getMessage() + " code=" + notification.getCode());
        if (notification.getCode() == NotificationCode.InsertCard) {
            showMessage("ПРИЛОЖИТЕ ИЛИ ВСТАВЬТЕ КАРТУ");
        } else if (notification.getCode() == NotificationCode.CardReading) {
            showMessage("ЧТЕНИЕ КАРТЫ...");
        } else if (notification.getCode() == NotificationCode.ErrorPinMandatory) {
            showMessage("Для проведения операции необходимо ввести пин код карты!");
            paymentActivityCallback.processError(PaymentActivityErrors.AUTHORIZATION_ERROR.ordinal(), "Ошибка! ПИН-код обязателен!");
        } else if (notification.getCode() == NotificationCode.ErrorPinInput) {
            showMessage("Ошибка ввода пин кода!");
            paymentActivityCallback.processError(PaymentActivityErrors.AUTHORIZATION_ERROR.ordinal(), "Ошибка! Неверный ПИН-код!");
        } else if (notification.getCode() == NotificationCode.QrShowing) {
            // отобразить qr код на экране
            showMessage("ПОЛУЧЕН QR КОД...");
            paymentActivityCallback.processStepResult(notification.getMessage());
        } else {
            showMessage(notification.getMessage());
        }
    }
    //endregion

    public void getSBPPaymentStatus(int merchantNumber, String sbpRN, String authCode, String receiptReference, String transactionID) {
        // Checks the status of a QR payment and sends at once, with no printer step or connection
        // wait. Each of the four strings is added only when non-empty, and isEmpty is called on
        // each, so none may be null. The answer goes through processResponse like any other.
        QuaralixLogger.writeLogMessage(String.format("getSBPPaymentStatus entry merchantNumber=[%d] RRN=[%s] AuthCode=[%s] ReceiptReference=[%s] TransactionID=[%s]", merchantNumber, sbpRN, authCode, receiptReference, transactionID));
        showMessage("Проверка статуса оплаты QR по СБП...");
        IRequestData request = getRequest(OperationCode.QuickPaymentStatus);
        request.setEcrMerchantNumber((short) merchantNumber);
        if (!sbpRN.isEmpty()) request.setRRN(sbpRN);
        if (!authCode.isEmpty()) request.setAuthCode(authCode);
        if (!transactionID.isEmpty()) request.setTransactionID(transactionID);
        if (!receiptReference.isEmpty()) request.setReceiptReference(receiptReference);
        sendRequestAndSave(request);
    }

    /**
     * Follows the same two-pass scheme as the QR payment. processMerchantSBPRefund sets mStep 2
     * and code 6, and the Ixvezo printer request goes out. The 816 answer then makes mStep 3 and
     * calls back here, which sends QuickPaymentRefund from the saved amount, currency and
     * merchant.
     */
    public void setPrinterThenRefundSBP() {
        QuaralixLogger.writeLogMessage(String.format("setPrinterThenRefundSBP entry "));
        if (mStep == 2) {
            doSetCurrentPrinter(true); // true = set Ixvezo printer
            return;
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int timeout = 10;

                while (!communicationListenerIsConnected && timeout > 0) {
                    try {

                        QuaralixLogger.writeLogMessage("setPrinterThenRefundSBP спим секунду до коннекта");
                        showMessage("Ожидание сервиса LAN4Tap");
                        Thread.sleep(1000);
                        timeout--;
                    } catch (Exception ex) {
                    }
                }

                if (!communicationListenerIsConnected) {
                    QuaralixLogger.writeLogMessage("setPrinterThenRefundSBP !communicationListenerIsConnected");
                    showMessage("Таймаут ожидания сервиса LAN4Tap");
                    processError("Таймаут соединения сервиса Lan4Tap");
                    return;
                }

                showMessage("Выполняется возврат оплаты по СБП...");
                IRequestData request = getRequest(OperationCode.QuickPaymentRefund);

                request.setEcrMerchantNumber((short) lastEcrMerchantNumber);
                request.setAmount(lastAmount);
                request.setCurrencyCode(String.valueOf(lastCurrency));

                // SBP_RN and SBP_ReqID are optional: each is set only when the saved value is
                // non-empty, and both fields start as empty strings.
                if (!lastSBP_RN.isEmpty()) {
                    QuaralixLogger.writeLogMessage(String.format("processMerchantSBPRefund sbpRN=[%s]", lastSBP_RN));
                    request.setSBP_RN(lastSBP_RN);
                }
                if (!lastSBPReqId.isEmpty()) {
                    QuaralixLogger.writeLogMessage(String.format("processMerchantSBPRefund sbpReqId=[%s]", lastSBPReqId));
                    request.setSBP_ReqID(lastSBPReqId);
                }
                sendRequestAndSave(request);
            }
        });
        t.start();
    }

    @Override
    public void processMerchantSBPRefund(long amount, String sbpRN, String sbpReqId, short ecrMerchantNumber) {
        // Saves the refund parameters before setPrinterThenRefundSBP reads them in its second
        // pass. sbpRN and sbpReqId must be non-null for the isEmpty checks made there.
        QuaralixLogger.writeLogMessage(String.format("lan4gate processMerchantSBPRefund amount=%d sbpRN=%s sbpReqId=[%s] ecrMerchantNumber=%d", amount, sbpRN, sbpReqId, ecrMerchantNumber));
        lastCurrency = 643;
        lastAmount = amount;
        lastEcrMerchantNumber = ecrMerchantNumber;
        lastCommercialTransType = 6; // отмена QR
        mStep = 2;
        lastSBP_RN = sbpRN;
        lastSBPReqId = sbpReqId;
        setPrinterThenRefundSBP();
    }

    //endregion

    // region Обработка ошибок
    private void processError(String message) {
        // Every text error is reported with the LAN4TAP_TIMEOUT code, whether it comes from a wait
        // timeout or a failed send.
        QuaralixLogger.writeLogMessage("processError errorMessage=" + message);
        paymentActivityCallback.processError(PaymentActivityErrors.LAN4TAP_TIMEOUT.ordinal(), message);
    }

    /**
     * The message is the error prefix followed directly by the code, so a code of 5 gives the
     * prefix then 5. Only LAN4TAP_DISCONNECT_ERROR gets a dedicated text.
     */
    private void processError(int code) {
        QuaralixLogger.writeLogMessage("processError errorCode=" + code);
        String errorMessage = "Ошибка!" + code;
        if (code == PaymentActivityErrors.LAN4TAP_DISCONNECT_ERROR.ordinal()) {
            errorMessage = "Ошибка! Сервис Lan4Tap отключен";
        }
        paymentActivityCallback.processError(code, errorMessage);
    }

    //endregion
}
