// Stand-in for the card SDK's API factory: doTrans starts the terminal's payment app for a result.
package ru.inpas.opensdk;

import android.app.Activity;
import android.content.Intent;

public class TransAPIFactory {
    /** Action the terminal's payment app answers. */
    public static final String ACTION_TRANS = "ru.inpas.opensdk.action.TRANS";
    /** Request code of every transaction started through doTrans. */
    public static final int TRANS_REQUEST_CODE = 5701;

    public static ITransAPI createTransAPI(final Activity activity) {
        return new ITransAPI() {
            private BaseRequest pending;

            @Override
            public boolean doTrans(BaseRequest request) {
                Intent intent = new Intent(ACTION_TRANS);
                intent.putExtras(request.params);
                intent.putExtra("operation", request.operation);
                if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                    return false;
                }
                pending = request;
                activity.startActivityForResult(intent, TRANS_REQUEST_CODE);
                return true;
            }

            @Override
            public Object onResult(int requestCode, int resultCode, Intent data) {
                BaseRequest request = pending;
                if (requestCode != TRANS_REQUEST_CODE || request == null || data == null) {
                    return null;
                }
                pending = null;
                TransResponse response = request.createResponse();
                response.operType = request.operType;
                response.rspCode = resultCode == Activity.RESULT_OK ? data.getIntExtra("rspCode", -1) : -1;
                response.rspMsg = data.getStringExtra("rspMsg");
                response.voucherNo = data.getIntExtra("voucherNo", 0);
                response.reportTextData = data.getStringExtra("reportTextData");
                return response;
            }
        };
    }
}
