// Stand-in for the card SDK's CheckConnectMsg: its request and response classes.
package ru.inpas.opensdk;

public class CheckConnectMsg {
    public static class Request extends BaseRequest {
        public Request() { super("CHECK_CONNECT", 62); }

        @Override
        TransResponse createResponse() { return new Response(); }
    }

    public static class Response extends TransResponse { }
}
