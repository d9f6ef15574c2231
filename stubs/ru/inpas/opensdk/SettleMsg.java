// Stand-in for the card SDK's SettleMsg: its request and response classes.
package ru.inpas.opensdk;

public class SettleMsg {
    public static class Request extends BaseRequest {
        public Request() { super("SETTLE", 5); }

        @Override
        TransResponse createResponse() { return new Response(); }
    }

    public static class Response extends TransResponse { }
}
