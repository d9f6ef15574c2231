// Stand-in for the card SDK's PrintTransMsg: its request and response classes.
package ru.inpas.opensdk;

public class PrintTransMsg {
    public static class Request extends BaseRequest {
        public Request() { super("PRINT", 8); }

        public void setReceiptNo(int value) { params.putInt("receiptNo", value); }

        @Override
        TransResponse createResponse() { return new Response(); }
    }

    public static class Response extends TransResponse { }
}
