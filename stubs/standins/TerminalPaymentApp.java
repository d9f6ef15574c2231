// Stand-in for the card terminal's payment app that the ru.inpas.opensdk stub starts: answers each request from its values.
package standins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Approves each request with its own voucher and RRN numbers and keeps the day's receipts for
 * printing and the totals for settlement; declines a zero amount and an unknown receipt number.
 */
public class TerminalPaymentApp extends Activity {
    private static final Map<Integer, String> receipts = new LinkedHashMap<>();
    private static int lastVoucherNo = 0;
    private static int dayCount = 0;
    private static long dayTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, answer(getIntent()));
        finish();
    }

    private static synchronized Intent answer(Intent request) {
        String operation = String.valueOf(request.getStringExtra("operation"));
        long amount = request.getLongExtra("amount", -1);
        if (amount == 0) {
            return reply(12, "Неверная сумма", 0, "");
        }
        switch (operation) {
            case "SALE":
            case "REFUND":
            case "CANCEL":
            case "CANCEL_LAST":
                // Voucher numbers and RRNs (400000000000 plus the voucher number, padded to 12
                // digits) come from a counter held only in this process. Without an authCode
                // extra, the authorization code is voucherNo × 7919 mod 1000000, so voucher 1 gets
                // 007919, whereas a real terminal gets both the RRN and the authorization code
                // from the host.
                int voucherNo = ++lastVoucherNo;
                String rrn = String.format("%012d", 400000000000L + voucherNo);
                long sign = operation.equals("SALE") ? 1 : -1;
                String authCode = request.getStringExtra("authCode");
                String receipt = String.format("%s\nЧек: %d\nRRN: %s\nСумма: %.2f\nКод авторизации: %s\n%s%s",
                        operation, voucherNo, rrn, Math.max(amount, 0) / 100.0,
                        authCode == null || authCode.isEmpty() ? String.format("%06d", (voucherNo * 7919) % 1000000) : authCode,
                        request.hasExtra("transactionId") ? "ID транзакции: " + request.getStringExtra("transactionId") + "\n" : "",
                        "ОДОБРЕНО");
                receipts.put(voucherNo, receipt);
                dayCount++;
                dayTotal += sign * Math.max(amount, 0);
                return reply(0, "Одобрено", voucherNo, receipt);
            case "SETTLE":
            case "CLOSE_DAY":
                String report = String.format("Итоги дня\nОпераций: %d\nИтого: %.2f", dayCount, dayTotal / 100.0);
                dayCount = 0;
                dayTotal = 0;
                return reply(0, "Итоги совпали", 0, report);
            case "PRINT":
                int receiptNo = request.getIntExtra("receiptNo", lastVoucherNo);
                String copy = receipts.get(receiptNo);
                if (copy == null) {
                    return reply(14, "Чек не найден", receiptNo, "");
                }
                return reply(0, "Копия чека", receiptNo, "КОПИЯ\n" + copy);
            case "LOAD_KEY":
                return reply(0, "Ключи загружены", 0, "");
            case "CHECK_CONNECT":
                return reply(0, "Связь с хостом есть", 0, "");
            default:
                return reply(40, "Операция не поддерживается", 0, "");
        }
    }

    private static Intent reply(int code, String message, int voucherNo, String text) {
        Intent data = new Intent();
        data.putExtra("rspCode", code);
        data.putExtra("rspMsg", message);
        data.putExtra("voucherNo", voucherNo);
        data.putExtra("reportTextData", text);
        return data;
    }
}
