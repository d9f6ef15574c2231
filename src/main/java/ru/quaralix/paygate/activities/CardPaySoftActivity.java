/*
 * Runs one card-terminal operation, chosen by the "method" intent extra, through a partner-bank
 * worker that PartnersBankFactory builds from "cardPaySoftType", login and password. The worker
 * reports back through the PaymentActivityCallback methods, or through onActivityResult when it
 * has launched another activity via doStartActivityForResult. Results are funnelled into
 * sendResultAndFinish. That method stamps operation type, merchant, amount and slip text onto the
 * answer, stores it on a background thread, sends it as JSON to the ResultReceiver from
 * "KEY_RECEIVER", and closes the task two seconds later. A 180-second timer thread started at the
 * end of onCreate reports a timeout unless sendResultAndFinish interrupts it, and the
 * dontCatchErrors flag makes every error after the first result only log.
 */
package ru.quaralix.paygate.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedList;
import java.util.List;

import ru.quaralix.paygate.R;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.database.entities.TransactionAnswer;
import ru.quaralix.paygate.domain.SoftPOSOperations;
import ru.quaralix.paygate.gateoperations.PartnersBankCommonInterface;
import ru.quaralix.paygate.gateoperations.PartnersBankFactory;
import ru.quaralix.paygate.gateoperations.PaymentActivityCallback;
import ru.quaralix.paygate.gateoperations.PaymentActivityErrors;
import ru.quaralix.paygate.gateoperations.inpas.PosDroidWorker;
import ru.quaralix.paygate.gateoperations.pbf.PBFWorker;
import ru.quaralix.paygate.services.App;

/**
 * The activity passes itself to the factory twice, so the worker can call back processStepResult,
 * processError, processResult and showMessage here, and can launch activities whose results come
 * back to onActivityResult.
 */
public class CardPaySoftActivity extends AppCompatActivity implements PaymentActivityCallback {

        private boolean mVisible;
        TextView mTvView;
        TextView mTvTypeView;
        TextView mMessageView;
        Activity mActivity;

        private boolean wasTimeoutError = false;

        /**
         * Stays null when the factory returns null. processError has then already sent a result,
         * so a later worker call that throws in the switch ends in a processError that only logs.
         */
        PartnersBankCommonInterface partnerBankWorker = null;

        /**
         * Set only when the factory returns a PosDroidWorker. CloseDay and CancelLastTransaction
         * use it, and onActivityResult uses it for every request code other than the PBF one.
         */
        PosDroidWorker posDroidWorker;

        /**
         * Read from the intent and echoed back unchanged under the "returnProcess" key of the
         * result bundle.
         */
        private String returnProcess = "";

        /**
         * Created after the operation has been dispatched. sendResultAndFinish interrupts it only
         * if it already exists at that moment.
         */
        Thread timeoutThread = null;

        /**
         * Filled by fillMerchantList from the merchant table. The short-report path uses only its
         * size to decide whether the worker is called at all.
         */
        LinkedList<Integer> merchantIdsForReport = new LinkedList<Integer>();
        LinkedList<OneSale> salesByMerchantId = new LinkedList<OneSale>();

        /**
         * Decides which worker the factory builds and is written into every answer. Only the value
         * 1 makes FinalizeTransaction call the worker.
         */
        private int cardPaySoftType = -1;

        /**
         * Set to true by sendResultAndFinish before the worker is stopped, so an error reported
         * during stop, or a timeout that fires later, cannot produce a second result.
         */
        private boolean dontCatchErrors = false;

        /**
         * -1 means no merchant was passed. Most operations then use the worker overload without a
         * merchant id, but DetailReport and FinalizeTransaction pass 1 instead, and Settlement may
         * pass -2.
         */
        int merchantId = -1;
        //код операции SoftPOSOperations (продажа, возврат...)
        int inputMethod = -1;

        /**
         * Amount in kopecks, so 15000 is shown as 150.00 roubles. Sale defaults it to 0 when the
         * extra is missing, Refund and PartialCancel default it to -1, and all other operations
         * leave it at -1, which is what they copy into the answer.
         */
        long originalAmount = -1;

        /**
         * Intermediate worker progress is only logged, not shown on screen.
         */
        @Override
        public void processStepResult(String message) {
            QuaralixLogger.writeLogMessage("cardpaysoftactivity processStepResult "+ message);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_process_payment);
            mVisible = true;
            mTvView = findViewById(R.id.payment_activity_textview);
            mTvTypeView = findViewById(R.id.payment_activity_type);
            mMessageView = findViewById(R.id.payment_activity_message);
            mActivity = this;
            Intent intent = getIntent();
            // A missing extra gives 0. SoftPOSOperations.valueOf then turns the int into the
            // operation used by the switch, and the same conversion is repeated in
            // sendResultAndFinish.
            inputMethod = intent.getIntExtra("method",0);
            QuaralixLogger.writeLogMessage("CardSoftPayActivity oncreate inputmethod= "+ inputMethod);
            SoftPOSOperations method = SoftPOSOperations.valueOf(inputMethod);

            QuaralixLogger.writeLogMessage("CardSoftPayActivity oncreate method= "+ method);

            cardPaySoftType  = intent.getIntExtra("cardPaySoftType",0);
            QuaralixLogger.writeLogMessage("CardSoftPayActivity cardPaySoftType= "+ cardPaySoftType);

            String login = intent.getStringExtra("posLogin");
            String password = intent.getStringExtra("posPassword");
            PartnersBankFactory partnersBankFactory = new PartnersBankFactory();
            try {
                partnerBankWorker = partnersBankFactory.getPartnersBankWorker(cardPaySoftType, this, this, login, password);
                // instanceof is false for null, so this test comes before the null check without
                // effect on it and leaves posDroidWorker null when there is no worker.
                if (partnerBankWorker instanceof PosDroidWorker) { posDroidWorker = (PosDroidWorker) partnerBankWorker; }
                // processError does not stop onCreate. The switch below still runs, and the
                // timeout thread still starts.
                if (partnerBankWorker == null) { processError(PaymentActivityErrors.CARDSOFT_ACTIVITY_ERROR.ordinal(), "Неверные настройки! Не выбран обработчик транзакций"); }
            } catch (Exception e) {
                QuaralixLogger.writeLogMessage("Ошибка! getPartnersBankWorker "+ e.getMessage());
                mMessageView.setText("Ошибка!");
                processError(PaymentActivityErrors.PARTNERBANKWORKER_CREATE_ERROR.ordinal(), "Ошибка создания обработчика транзакций");
                // Returning here skips both the dispatch and the timeout thread, because
                // processError has already sent the failure result.
                return;
            }
            merchantId = intent.getIntExtra("merchantId", -1);
            returnProcess = intent.getStringExtra("returnProcess");


            QuaralixLogger.writeLogMessage("CardSoftPayActivity oncreate before method check method="+ method);
            // Any exception thrown by a worker call is turned into a single
            // CARDSOFT_ACTIVITY_ERROR result.
            try {
                switch (method) {
                    case Sale:
                        QuaralixLogger.writeLogMessage("CardSoftPayActivity sale method checked");
                        originalAmount = intent.getLongExtra("amount",0);
                        mTvTypeView.setTextSize(40);
                        // The default-locale formatting of kopecks times 0.01 turns 12345 into
                        // 123.45, possibly written with a comma as the decimal separator.
                        mTvTypeView.setText(String.format("Оплата %.2f руб", originalAmount * 0.01));
                        if (merchantId == -1) {
                            partnerBankWorker.sale(originalAmount);
                        } else {
                            partnerBankWorker.sale(originalAmount, merchantId);
                        }
                        break;
                    case Refund:
                        QuaralixLogger.writeLogMessage("cardsoftpayactivity refund ");
                        String RRN = intent.getStringExtra("RRN");
                        String authCode = intent.getStringExtra("authCode");
                        String transactionId = intent.getStringExtra("transactionId");
                        originalAmount = intent.getLongExtra("amount", -1);
                        mTvTypeView.setTextSize(40);
                        mTvTypeView.setText(String.format("Возврат %.2f руб", originalAmount / 100.0));
                        showMessage("Возврат платежа RRN=" + RRN + " authCode=" + authCode + " сумма (в копейках)=" + originalAmount);
                        QuaralixLogger.writeLogMessage("cardsoftpayactivity refund RRN=" + RRN + " authCode=" + authCode + " amount=" + originalAmount);
                        // Only the -1 sentinel from a missing extra is rejected, so an amount of 0
                        // still reaches the worker.
                        if (originalAmount == -1) {
                            processError(PaymentActivityErrors.AMOUNT_IS_NULL_ERROR.ordinal(), "Ошибка. Нулевая сумма.");
                        } else {
                            if (merchantId == -1) {
                                // Without a merchant, the refund variant depends on what is
                                // present. A non-empty authCode uses the authCode overload.
                                // Otherwise a non-empty transactionId uses the transactionId
                                // overload, and with neither only RRN and amount are sent. Note
                                // the different argument orders of the overloads.
                                if ((authCode == null) || (authCode.equals("")) || (authCode.isEmpty())) {
                                    if ((transactionId == null) || transactionId.isEmpty()) {
                                        partnerBankWorker.refund(RRN, originalAmount);
                                    } else {
                                        partnerBankWorker.refund(RRN, transactionId, originalAmount);
                                    }
                                } else {
                                    partnerBankWorker.refund(RRN, originalAmount, authCode);
                                }

                            } else {
                                // With a merchant id, transactionId is not used, and the choice
                                // depends only on whether authCode is null or empty.
                                if ((authCode == null) || (authCode.equals(""))) {
                                    partnerBankWorker.refund(RRN, originalAmount, merchantId);
                                } else {
                                    partnerBankWorker.refund(RRN, authCode, originalAmount, merchantId);
                                }

                            }
                        }
                        break;
                    case FullCancel:
                        String voucherNo = intent.getStringExtra("voucherNo");
                        QuaralixLogger.writeLogMessage("CardSoftPayActivity FullCancel method checked voucherNo= "+ voucherNo);
                        mTvTypeView.setTextSize(40);
                        // A missing voucherNo extra is formatted as the text "null" in the header.
                        mTvTypeView.setText(String.format("Отмена платежа. Номер чека [%s]", voucherNo ));
                        if (merchantId == -1) {
                            partnerBankWorker.cancelPayment(voucherNo);
                        } else {
                            partnerBankWorker.cancelPayment(voucherNo, merchantId);
                        }
                        break;
                    case PartialCancel:
                        String partialCancelVoucherNo = intent.getStringExtra("voucherNo");
                        // Unlike Refund, the -1 default is not rejected here and no header text is
                        // set, so the worker receives -1 if the amount extra is missing.
                        originalAmount = intent.getLongExtra("amount", -1);
                        if (merchantId == -1) {
                            partnerBankWorker.cancelPaymentPartial(partialCancelVoucherNo, originalAmount);
                        } else {
                            partnerBankWorker.cancelPaymentPartial(partialCancelVoucherNo, originalAmount, merchantId);
                        }
                        break;
                    case Settlement:
                        QuaralixLogger.writeLogMessage("CardSoftPayActivity Settlement method checked");
                        // The delete runs on its own thread and is not awaited, so the settlement
                        // request can start before the merchant table is cleared.
                        clearMerchantList();//очищаем список мерчантов по операциям
                        SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
                        boolean useMultiMerchant = preferences.getBoolean("useMultiMerchant", false);
                        mTvTypeView.setText(String.format("Сверка итогов"));
                        if (merchantId == -1) {
                            if(useMultiMerchant) {
                                // With multi-merchant enabled and no merchant passed, -2 is sent
                                // as the merchant id, the same value the short report uses.
                                partnerBankWorker.doSettlementRequest(-2);
                            } else {
                                partnerBankWorker.doSettlementRequest();
                            }
                        } else {
                            partnerBankWorker.doSettlementRequest(merchantId);
                        }
                        break;
                    case CheckConnection:
                        mTvTypeView.setText(String.format("Проверка соединения"));
                        partnerBankWorker.doTestConnection();
                        break;
                    case DetailReport:
                        QuaralixLogger.writeLogMessage("cardsoftpayactivity DetailReport ");
                        showMessage("Детальный отчет по транзакциям");
                        if (merchantId == -1) {
                            // With no merchant passed, 1 is sent instead of -1.
                            partnerBankWorker.doDetailReport(1);
                        } else {
                            partnerBankWorker.doDetailReport(merchantId);
                        }
                        break;
                    case ShortReport:
                        QuaralixLogger.writeLogMessage("cardsoftpayactivity ShortReport ");
                        mTvTypeView.setTextSize(20);
                        mTvTypeView.setText(String.format("Короткий отчет по транзакциям"));
                        showMessage("Короткий отчет по транзакциям");
                        // Blocks the calling thread, here the UI thread, until the database read
                        // finishes, polling every 500 ms.
                        fillMerchantList();
                        // An empty merchant list produces a local zero-sales answer with code 0,
                        // and the worker is never contacted. The timer thread is still started
                        // after the switch, and when it fires its processError only logs because
                        // dontCatchErrors is already set.
                        if (merchantIdsForReport.size()==0) {
                            QuaralixLogger.writeLogMessage(String.format("cardsoftpay activity merchantIdsForReport.size() == 0 "));
                            TransactionAnswer answer = new TransactionAnswer();
                            answer.setOperType(807);
                            answer.setCode(0);
                            answer.setMessage("Успешно");
                            answer.setText("Нет платежей за отчетный период");
                            answer.setSalesCount(0);
                            answer.setTotalAmount(0L);
                            sendResultAndFinish(answer);
                            break;
                        }
                        // The report always requests -2, whatever merchantId was passed.
                        partnerBankWorker.doShortReport(-2);
                        break;
                    case FinalizeTransaction:
                        QuaralixLogger.writeLogMessage("cardsoftpayactivity FinalizeTransaction cardPaySoftType="+ cardPaySoftType +" returnProcess=" + returnProcess);
                        mTvTypeView.setTextSize(30);
                        mTvTypeView.setText(String.format("Подтверждение платежной транзакции"));
                        showMessage("Подтверждение платежной транзакции");
                        // For any card type other than 1, success is reported at once without
                        // contacting the worker.
                        if (cardPaySoftType == 1) {
                            if (merchantId == -1) {
                                partnerBankWorker.doFinalizeTransaction(1);
                            } else {
                                partnerBankWorker.doFinalizeTransaction(merchantId);
                            }
                        } else {
                            sendResultAndFinish(new TransactionAnswer(0,"Успешно"));
                        }
                        break;
                    case LoadKeys:
                        mTvTypeView.setText(String.format("Загрузка ключей"));
                        partnerBankWorker.downloadKeys();
                        break;
                    case LoadParams:
                        mTvTypeView.setText(String.format("Загрузка параметров"));
                        partnerBankWorker.downloadParams();
                        break;
                    case PrintReceipt:
                        String receiptNo = intent.getStringExtra("voucherNo");
                        mTvTypeView.setText(String.format("Печать чека"));
                        // A missing voucherNo means the last receipt is reprinted. A present one
                        // asks for a copy of that receipt.
                        if (receiptNo == null) {
                            if (merchantId == -1) { partnerBankWorker.printLastReceipt(); } else { partnerBankWorker.printLastReceipt(merchantId); }
                        } else {
                            if (merchantId == -1) { partnerBankWorker.printReceiptCopy(receiptNo); } else { partnerBankWorker.printReceiptCopy(receiptNo, merchantId); }
                        }
                        break;
                    case CloseDay:
                        mTvTypeView.setText(String.format("Закрытие дня"));
                        // If the worker is not a PosDroidWorker nothing is sent, and only the
                        // 180-second timeout ends the activity. The same holds for
                        // CancelLastTransaction and NullOperation.
                        if (posDroidWorker != null) { posDroidWorker.doCloseDayTransaction(); }
                        break;
                    case CancelLastTransaction:
                        mTvTypeView.setText(String.format("Отмена последней операции"));
                        if (posDroidWorker != null) { posDroidWorker.doCancelLastTransaction(); }
                        break;
                    case NullOperation:
                        break;
                }
            } catch (Exception e) {
                QuaralixLogger.writeLogMessage("Ошибка при обработке запроса "+ e.getMessage());
                processError(PaymentActivityErrors.CARDSOFT_ACTIVITY_ERROR.ordinal(), "Ошибка при обработке запроса");
            }
            // The timer calls processError from its own thread, so sendResultAndFinish then runs
            // off the UI thread. Screen updates go through showMessage, which uses runOnUiThread.
            // The captured method selects FINALIZATION_TIMEOUT_ERROR for FinalizeTransaction and
            // TIMEOUT_ERROR for everything else.
            timeoutThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        QuaralixLogger.writeLogMessage("Запускаем принудительное ожидание таймаута 180 секунд");
                        Thread.sleep(180000);
                        QuaralixLogger.writeLogMessage("таймаут 180 секунд сработал");
                        if (method == SoftPOSOperations.FinalizeTransaction) {
                            processError(PaymentActivityErrors.FINALIZATION_TIMEOUT_ERROR.ordinal(), "Ошибка при подтверждении транзакции");
                        } else {
                            processError(PaymentActivityErrors.TIMEOUT_ERROR.ordinal(), "Ошибка таймаута");
                        }
                    } catch (InterruptedException ee) {
                        QuaralixLogger.writeLogMessage("InterruptedException 180 секундного таймаута");
                    } catch (Exception e) {
                        QuaralixLogger.writeLogMessage("Ошибка при обработке таймаута");
                    }

                }
            });
            timeoutThread.start();
        }


        /**
         * The one-element array serves as a flag that the anonymous thread can write. Both the
         * success and the exception path set it, so the polling loop ends as soon as the query
         * returns or fails. Ids are appended, so each call adds them to what the list already
         * holds.
         */
        private void fillMerchantList(){

            final boolean[] queryIsDone = {false};
            Thread merchantGetThread =  new Thread(new Runnable() {
                public void run() {
                    try {
                        QuaralixLogger.writeLogMessage("Запускаем запрос заполнения номеров мерчантов из БД");
                        List<Integer> merchantIds = App.getInstance().getDatabase().merchantUsingDAO().getAll();
                        if (merchantIds.size() > 0){
                            for (int i = 0; i< merchantIds.size(); i++) {
                                merchantIdsForReport.add(merchantIds.get(i));
                                QuaralixLogger.writeLogMessage("запрос заполнения номеров мерчантов из БД добавляем мерчанта " + merchantIds.get(i));
                            }
                        }
                        queryIsDone[0] = true;
                    } catch (Exception e) {
                        QuaralixLogger.writeLogMessage("Ошибка при обработке запроса заполнения номеров мерчантов из БД");
                        queryIsDone[0] = true;
                    }

                }
            });
            merchantGetThread.start();

            while(queryIsDone[0] == false) {
                QuaralixLogger.writeLogMessage("Запрос заполнения номеров мерчантов из БД, спим полсекундочки");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            };

        }

        /**
         * Fire-and-forget: callers get no signal when the delete has finished, and failures are
         * only logged.
         */
        private void clearMerchantList(){

            Thread merchantClearThread =  new Thread(new Runnable() {
                public void run() {
                    try {
                        QuaralixLogger.writeLogMessage("Запускаем запрос удаления номеров мерчантов из БД");
                        App.getInstance().getDatabase().merchantUsingDAO().deleteAll();
                    } catch (Exception e) {
                        QuaralixLogger.writeLogMessage("Ошибка при обработке запроса удаления номеров мерчантов из БД");
                    }

                }
            });
            merchantClearThread.start();

        }

        /**
         * Public so a worker can start an external activity through this one, which makes its
         * result arrive in onActivityResult below.
         */
        public void doStartActivityForResult(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
            QuaralixLogger.writeLogMessage(String.format("onActivityResult requestCode=[%d] resultCode=[%d]", requestCode, resultCode));
            super.onActivityResult(requestCode, resultCode, intent);
            String success  = "";
            // The PBF request code sends the raw "outputData" string to the worker, cast to
            // PBFWorker, and the worker later reports through processResult or processError. A
            // null intent sends nothing, so only the timeout then finishes the activity.
            if(requestCode == PBFWorker.PBF_REQUEST_CODE) {
                QuaralixLogger.writeLogMessage(String.format("onActivityResult PBF answer"));
                if (intent != null) {
                    success = intent.getStringExtra("outputData");
                    QuaralixLogger.writeLogMessage(String.format("onActivityResult result %s", success));
                    ((PBFWorker) partnerBankWorker).doParseAndProcessAnswer(success, resultCode);
                }
            } else{//POSDroid
                // Every other request code is taken to be a PosDroid answer, and the parsed result
                // is finished here directly.
                TransactionAnswer jsonAnswer = posDroidWorker.getTransactionResult(requestCode, resultCode, intent );
                QuaralixLogger.writeLogMessage(jsonAnswer.toJsonString());
                sendResultAndFinish(jsonAnswer);
            }
        }

        /**
         * The insert runs on a new thread, so a database failure is only logged. The caller's try
         * block catches only failures to start the thread.
         */
        private void saveTransactionAnswerToDB(TransactionAnswer result) {
            QuaralixLogger.writeLogMessage("saveTransactionAnswerToDB entry ");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        App.getInstance().getDatabase().transactionAnswerDAO().insert(result);
                        QuaralixLogger.writeLogMessage("saveTransactionAnswerToDB after answerDAO.insert ");
                    } catch (Exception e) {
                        QuaralixLogger.writeLogMessage("saveTransactionAnswerToDB exception "+ e.getMessage());
                    }
                }
            }).start();
        }

        /**
         * Interrupting the timer and setting dontCatchErrors come before stopping the worker, so
         * an error the worker reports while stopping cannot re-enter this method.
         */
        private void sendResultAndFinish(TransactionAnswer result) {

            if (timeoutThread != null) {
                timeoutThread.interrupt();
            }

            dontCatchErrors = true;

            if (partnerBankWorker != null) {
                partnerBankWorker.stop();
            }
            showMessage("Получен результат. " + result.getMessage());
            try {
                QuaralixLogger.writeLogMessage("sendResultAndFinish result=" + result.toJsonString());
            } catch (Exception e) {
                showMessage("Ошибка разбора!!!");
                e.printStackTrace();
            }
            // Only the card type and the fields set below are overwritten. Everything else comes
            // from the worker or the error constructor.
            result.setCardSoftType(cardPaySoftType);

            QuaralixLogger.writeLogMessage("sendResultAndFinish saveTransactionAnswerToDB result=" + result.toJsonString());


            // Fixes the operation type for eight operations: Sale 2, FullCancel 3, Refund 4,
            // Settlement 5, CheckConnection 62, DetailReport 806, ShortReport 807,
            // FinalizeTransaction 814. Any other operation keeps whatever type the answer already
            // carries.
            switch (SoftPOSOperations.valueOf(inputMethod)) {

                case Sale:
                    result.setOperType(2);
                    break;
                case Settlement:
                    result.setOperType(5);
                    break;
                case FullCancel:
                    result.setOperType(3);
                    break;
                case Refund:
                    result.setOperType(4);
                    break;
                case DetailReport:
                    result.setOperType(806);
                    break;
                case FinalizeTransaction:
                    result.setOperType(814);
                    break;
                case ShortReport:
                    result.setOperType(807);
                    break;
                case CheckConnection:
                    result.setOperType(62);
                    break;
            }
            if (result.getMerchantId() == -1)
            {//если мерчант не определён, ставим переданный при вызове
                result.setMerchantId(merchantId);
            }
            // Operations that never read an amount send the -1 default here.
            result.setOriginalAmount(originalAmount);
            QuaralixLogger.writeLogMessage("sendResultAndFinish before slips result=" + result.toJsonString());

            try {
                // Slip text is built only for Sale and Refund. It fills merchantCopy only when
                // that is exactly an empty string. When getSlipObj returns null, the assignment
                // throws, and the catch below logs it.
                if ((SoftPOSOperations.valueOf(inputMethod) == SoftPOSOperations.Sale) || (SoftPOSOperations.valueOf(inputMethod) == SoftPOSOperations.Refund)) {
                    String slip = result.makeSlipText(SoftPOSOperations.valueOf(inputMethod));
                    if ((result.getSlipObj() == null) || ("".equals(result.getSlipObj().merchantCopy))) {
                        result.getSlipObj().merchantCopy = slip;
                    }
                }
            } catch (Exception e) {
                QuaralixLogger.writeLogMessage("sendResultAndFinish ошибка получения slip " + e.getMessage());
            }
            QuaralixLogger.writeLogMessage("sendResultAndFinish result.getSlipObj() result=" + result.toJsonString());
            SharedPreferences sp = getSharedPreferences("settings", MODE_PRIVATE);
            // With makeTwoSlips the payer gets a copy identical to the merchant slip. Otherwise
            // the payer copy is cleared.
            if (sp.getBoolean("makeTwoSlips",false)) {
                result.getSlipObj().payerCopy = result.getSlipObj().merchantCopy;
            }
            else {
                result.getSlipObj().payerCopy = "";
            }
            try{
                QuaralixLogger.writeLogMessage("sendResultAndFinish final result=" + result.toJsonString());
            } catch (Exception e) {
                showMessage("Ошибка разбора!!!");
                e.printStackTrace();
            }
            // Saved only now, when the answer is complete: the insert runs on its own thread.
            try {
                saveTransactionAnswerToDB(result);
            } catch (Exception e) {
                QuaralixLogger.writeLogMessage("sendResultAndFinish Ошибка работы с БД!!!" + e.getMessage());
                showMessage("Ошибка работы с БД!!!");
                e.printStackTrace();
            }

            // The caller learns the outcome only from the code inside the JSON answer, because
            // RESULT_OK is sent for errors and timeouts too.
            ResultReceiver receiver = getIntent().getParcelableExtra("KEY_RECEIVER");
            Bundle bundle = new Bundle();
            bundle.putString("result", result.toJsonString());
            bundle.putString("returnProcess", returnProcess);
            receiver.send(RESULT_OK,
                    bundle);

            // Closing is delayed by two seconds on a background thread, so the final message stays
            // on screen briefly. finishAndRemoveTask also removes the task from recents.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        QuaralixLogger.writeLogMessage("CardPaySoftActivity sendResultAndFinish before finishAndRemoveTask sleep 2 sec", true);
                        Thread.sleep(2000);
                        finishAndRemoveTask();
                    } catch (Exception e) {
                        QuaralixLogger.writeLogMessage("CardPaySoftActivity sendResultAndFinish Exception " + e.getMessage(), true);
                    }
                }
            }).start();
        }


        @Override
        protected void onStop() {
            // The lifecycle callbacks from here down only log. The second argument to
            // writeLogMessage is passed as true in each of them.
            QuaralixLogger.writeLogMessage("CardPaySoftActivity onStop", true);
            super.onStop();
        }

        //показ сообщения на экран
        @Override
        public void showMessage(final String message) {
            if (message != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        mMessageView.setText(message);
                    }
                });
            }
        }

        @Override
        protected void onStart() {
            super.onStart();
            QuaralixLogger.writeLogMessage("CardPaySoftActivity onStart", true);
        }

        @Override
        protected void onPostResume() {
            super.onPostResume();
            QuaralixLogger.writeLogMessage("CardPaySoftActivity onPostResume", true);

        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            QuaralixLogger.writeLogMessage("CardPaySoftActivity onDestroy", true);
        }

        @Override
        protected void onResume() {
            super.onResume();
            QuaralixLogger.writeLogMessage("CardPaySoftActivity onResume", true);
        }

        @Override
        protected void onPause() {
            super.onPause();
            QuaralixLogger.writeLogMessage("CardPaySoftActivity onPause", true);
        }


        @Override
        public void onBackPressed() {
            QuaralixLogger.writeLogMessage("CardPaySoftActivity onBackPressed", true);
            openQuitDialog();
        }

        private void openQuitDialog() {
            AlertDialog.Builder quitDialog = new AlertDialog.Builder(CardPaySoftActivity.this);
            quitDialog.setTitle("Отмена задачи невозможна, необходимо дождаться завершения операции.");
            // The only button just closes the dialog and logs. It does not cancel the operation.
            quitDialog.setPositiveButton("Понятно", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    QuaralixLogger.writeLogMessage("openQuitDialog ok pressed", true);
                }
            });


            quitDialog.show();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            QuaralixLogger.writeLogMessage("ProcessPaymentactivity onRestart", true);
        }

        @Override
        public void processError(int errorCode, String errorMessage) {
            if (dontCatchErrors == false) {
                QuaralixLogger.writeLogMessage(String.format("processError errorCode=%d errormessage=[%s]", errorCode, errorMessage));
                TransactionAnswer result = new TransactionAnswer(errorCode);
                result.setMessage(String.format("Ошибка сервиса PayGate %d %s", errorCode, errorMessage));
                sendResultAndFinish(result);
            } else {
                QuaralixLogger.writeLogMessage(String.format("Got with dontCatchErrors errorCode=%d", errorCode));
            }

        }

        @Override
        public void processResult(TransactionAnswer result) {
            QuaralixLogger.writeLogMessage(String.format("cardsoftpay activity processResult " ));
            sendResultAndFinish(result);
        }

    }
