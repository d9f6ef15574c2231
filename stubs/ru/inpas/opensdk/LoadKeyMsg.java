// Stand-in for the card SDK's LoadKeyMsg: its request and response classes.
package ru.inpas.opensdk;

public class LoadKeyMsg {
    public static class Request extends BaseRequest {
        public Request() { super("LOAD_KEY", 9); }

        @Override
        TransResponse createResponse() { return new Response(); }
    }

    public static class Response extends TransResponse { }
}
