// Stand-in for the PBF payment app: answers the PerformОperation activity request (inputData) with outputData.
package standins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

/**
 * Approves sale, refund, closebatch, test and print requests with its own reference numbers and
 * declines a zero amount. Like a standard JSON reader, it refuses a request with raw control
 * characters (line breaks) inside a string.
 */
public class PbfPaymentApp extends Activity {
    private static long lastReference = 0;
    private static int batchCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("outputData", answer(getIntent().getStringExtra("inputData")));
        setResult(RESULT_OK, data);
        finish();
    }

    private static synchronized String answer(String inputData) {
        JSONObject response = new JSONObject();
        try {
            new ObjectMapper().readTree(inputData);
            JSONObject request = new JSONObject(inputData).getJSONObject("request");
            String operation = request.getString("operation");
            response.put("operation", operation);
            if ("0".equals(request.optString("amount"))) {
                response.put("responseCode", 1);
                response.put("responseDescription", "Неверная сумма");
            } else if (operation.equals("sale") || operation.equals("refund")) {
                // Reference numbers count up from 500000000001 within this process and restart
                // with it, and every parsable request with a nonzero amount is approved at once,
                // whereas a real payment app waits for the card host, which assigns the reference
                // number and may decline.
                String reference = String.valueOf(500000000000L + ++lastReference);
                batchCount++;
                response.put("responseCode", 0);
                response.put("responseDescription", "Одобрено");
                response.put("referenceNumber", reference);
                response.put("receiptData", String.format("%s\nСумма: %s\nRRN: %s\nОДОБРЕНО",
                        operation.equals("sale") ? "ОПЛАТА" : "ВОЗВРАТ", request.getString("amount"), reference));
            } else if (operation.equals("closebatch")) {
                response.put("responseCode", 0);
                response.put("responseDescription", "Смена закрыта, операций: " + batchCount);
                batchCount = 0;
            } else if (operation.equals("test") || operation.equals("print")) {
                response.put("responseCode", 0);
                response.put("responseDescription", "Выполнено");
            } else {
                response.put("responseCode", 2);
                response.put("responseDescription", "Операция не поддерживается");
            }
            return new JSONObject().put("response", response).toString();
        } catch (Exception e) {
            return "{\"response\":{\"operation\":\"error\",\"responseCode\":3,\"responseDescription\":\"Неверный запрос\"}}";
        }
    }
}
