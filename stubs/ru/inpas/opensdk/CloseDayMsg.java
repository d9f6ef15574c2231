// Stand-in for the card SDK's CloseDayMsg: its request and response classes.
package ru.inpas.opensdk;

public class CloseDayMsg {
    public static class Request extends BaseRequest {
        public Request() { super("CLOSE_DAY", 6); }

        @Override
        TransResponse createResponse() { return new Response(); }
    }

    public static class Response extends TransResponse { }
}
