// Stand-in for the card SDK's CancelLastTransactionMsg: its request and response classes.
package ru.inpas.opensdk;

public class CancelLastTransactionMsg {
    public static class Request extends BaseRequest {
        public Request() { super("CANCEL_LAST", 7); }

        @Override
        TransResponse createResponse() { return new Response(); }
    }

    public static class Response extends TransResponse { }
}
