// Stand-in for the Lan4Tap terminal service (a device-side host): connects to the app's Lan4Gate server on 127.0.0.1 and answers its requests.
package standins;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ixvezo.lan4gate.CommunicationFactory;
import org.ixvezo.lan4gate.IConnectionCallback;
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
import org.ixvezo.lan4gate.Status;

/**
 * Answers each request from its fields: the operation code is echoed, receipt and transaction numbers
 * are counted up, a zero amount is declined, a void of an unknown receipt is not found, and reports
 * and settlement count the card sales of the request's merchant. Card operations announce
 * InsertCard, a QR payment announces QrShowing with its payload and waits for the payer, and an
 * Abort cancels the operation whose answer is still waiting.
 */
public class Lan4GateTerminal {
    private final ILan4Gate gate;
    private final Timer timer = new Timer("Lan4GateTerminal", true);
    private final List<IResponseData> sales = new ArrayList<>(); // card sales since the last settlement
    private long lastNumber = System.currentTimeMillis() / 1000 % 100000000L * 10;
    private int session; // counts connection changes, so an answer for a closed connection is dropped
    private TimerTask pending; // the answer still waiting, dropped on Abort

    private final IRequestCallback requests = new IRequestCallback() {
        @Override
        public void newData(IRequestData request) {
            answer(request);
        }
    };
    private final IInteractionCallback interactions = new IInteractionCallback() {
        @Override
        public void newData(IInteractionData data) {
            if (data.getCode() == InteractionCode.Abort) abort();
        }
    };
    private final IConnectionCallback connection = new IConnectionCallback() {
        @Override
        public void newState(boolean connected) {
            synchronized (Lan4GateTerminal.this) {
                session++;
                abort();
            }
        }
    };

    private Lan4GateTerminal(int port) {
        gate = Lan4GateFactory.getLan4Gate((short) 1, CommunicationFactory.getTcpClient("127.0.0.1", port));
        gate.addRequestCallback(requests);
        gate.addInteractionCallback(interactions);
        gate.addConnectionCallback(connection);
        gate.runOnThread();
    }

    /** Starts serving the app's gate on this port of 127.0.0.1, reconnecting whenever it is closed. */
    public static Lan4GateTerminal start(int port) {
        return new Lan4GateTerminal(port);
    }

    public void stop() {
        gate.stop();
        timer.cancel();
    }

    /** Arguments: port (20501), minutes to serve (60). */
    public static void main(String[] args) throws InterruptedException {
        Lan4GateTerminal terminal = start(args.length > 0 ? Integer.parseInt(args[0]) : 20501);
        Thread.sleep((args.length > 1 ? Long.parseLong(args[1]) : 60) * 60000);
        terminal.stop();
    }

    private synchronized void answer(IRequestData request) {
        OperationCode op = request.getOperationCode();
        IResponseData r = gate.getPreparedResponse(op);
        r.setEcrNumber(request.getEcrNumber());
        if (request.isFieldSet(RequestField.EcrMerchantNumber)) r.setEcrMerchantNumber(request.getEcrMerchantNumber());
        // The terminal ID is fixed here, whereas a real terminal reports the ID it is set up with.
        r.setTerminalID("00000001");
        r.setTransDateTime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        r.setStatus(Status.Success);
        r.setResponseCode("00");
        // Every request is approved here unless its amount is zero or less, or a void names an
        // unknown receipt, whereas a real terminal's answer depends on the card and its host.
        r.setResponseText("ОДОБРЕНО");
        boolean partial = request.isFieldSet(RequestField.PartialAmount);
        long amount = partial ? request.getPartialAmount() : request.getAmount();
        if ((partial || request.isFieldSet(RequestField.Amount)) && amount <= 0) {
            decline(r, Status.Decline, "13", "НЕВЕРНАЯ СУММА");
            deliver(r, session);
            return;
        }
        long delay = 0;
        String number = String.valueOf(++lastNumber);
        switch (op) {
            case SetCurrentPrinter:
                r.setAdditionalInfo(request.getAdditionalInfo());
                break;
            case Sale:
            case Refund:
                announce(NotificationCode.InsertCard, "ПРИЛОЖИТЕ ИЛИ ВСТАВЬТЕ КАРТУ");
                delay = 300;
                // No card is read here: the masked PAN, RRN and authorization code all come from
                // the receipt counter, so a counter value of 1234567890 gives a PAN ending 7890,
                // RRN 001234567890 and code 567890.
                r.setCardPAN("************" + number.substring(number.length() - 4));
                r.setRRN(String.format("%012d", lastNumber));
                r.setAuthCode(String.format("%06d", lastNumber % 1000000));
                paid(r, request, amount, number);
                break;
            case Void:
            case VoidPartialSale:
                IResponseData sale = find(request.getReceiptReference());
                if (sale == null) {
                    decline(r, Status.ReceiptNotFound, "25", "ЧЕК НЕ НАЙДЕН");
                    break;
                }
                if (!partial) amount = sale.getTotalAmount();
                sale.setTotalAmount(sale.getTotalAmount() - amount);
                if (sale.getTotalAmount() <= 0) sales.remove(sale);
                r.setRRN(sale.getRRN());
                paid(r, request, amount, number);
                break;
            case QuickPayment:
                String payload = "sbp://qr/" + number + "?sum=" + amount + "&cur=" + request.getCurrencyCode();
                announce(NotificationCode.QrShowing, payload);
                // A fixed 1.5 s wait stands for the payer scanning the code here, and the payment
                // is always accepted, whereas a real terminal waits for the actual payment result.
                delay = 1500; // the payer scans the code
                r.setSBP_RN("A" + number);
                r.setSBP_ReqId("R" + number);
                r.setQRCode(payload);
                r.setSBP_Status("ACCEPTED");
                paid(r, request, amount, number);
                break;
            case QuickPaymentRefund:
                r.setSBP_RN(request.getSBP_RN());
                r.setSBP_ReqId(request.getSBP_ReqID());
                r.setSBP_Status("ACCEPTED");
                paid(r, request, amount, number);
                break;
            case PrintDetailReport:
            case PrintSummaryReport:
            case Settlement:
                long total = 0;
                List<IResponseData> merchantSales = new ArrayList<>();
                for (IResponseData one : sales) {
                    if (one.getEcrMerchantNumber() != request.getEcrMerchantNumber()) continue;
                    total += one.getTotalAmount();
                    merchantSales.add(one);
                }
                r.setSalesCount(merchantSales.size());
                r.setSalesAmount(total);
                r.setTotalAmount(total);
                if (op == OperationCode.PrintDetailReport) r.setSalesArray(new ResponseArray(merchantSales));
                if (op == OperationCode.Settlement) sales.removeAll(merchantSales);
                break;
            default:
                if (request.isFieldSet(RequestField.ReceiptReference)) r.setReceiptReference(request.getReceiptReference());
                break;
        }
        if (delay == 0) {
            deliver(r, session);
            return;
        }
        final int asked = session;
        final IResponseData answer = r;
        pending = new TimerTask() {
            @Override
            public void run() {
                synchronized (Lan4GateTerminal.this) {
                    if (pending == this) pending = null;
                    deliver(answer, asked);
                }
            }
        };
        timer.schedule(pending, delay);
    }

    private void paid(IResponseData r, IRequestData request, long amount, String number) {
        r.setTotalAmount(amount);
        if (request.isFieldSet(RequestField.CurrencyCode)) r.setCurrencyCode(request.getCurrencyCode());
        r.setReceiptReference(number);
        r.setTransactionID(number);
    }

    private static void decline(IResponseData r, Status status, String code, String text) {
        r.setStatus(status);
        r.setResponseCode(code);
        r.setResponseText(text);
    }

    private IResponseData find(String receiptReference) {
        for (IResponseData sale : sales) if (sale.getReceiptReference().equals(receiptReference)) return sale;
        return null;
    }

    private void announce(NotificationCode code, String message) {
        INotificationData notification = gate.getPreparedNotification(code);
        notification.setMessage(message);
        gate.sendMessage(notification);
    }

    private synchronized void deliver(IResponseData r, int asked) {
        if (asked != session) return;
        if (r.getOperationCode() == OperationCode.Sale && r.getStatus() == Status.Success) sales.add(r);
        gate.sendMessage(r);
    }

    private synchronized void abort() {
        if (pending != null) pending.cancel();
        pending = null;
    }
}
