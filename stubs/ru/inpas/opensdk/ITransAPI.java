// Stand-in for the card SDK's transaction API (not served by any registry): only the members the app calls.
package ru.inpas.opensdk;

import android.content.Intent;

public interface ITransAPI {
    /** Hands the request to the terminal's payment app; false when no such app answers the action. */
    boolean doTrans(BaseRequest request);

    /** Turns the payment app's activity result into the response of the pending request, or null. */
    Object onResult(int requestCode, int resultCode, Intent data);
}
