// Stand-in for the card SDK's CancelMsg: its request and response classes.
package ru.inpas.opensdk;

public class CancelMsg {
    public static class Request extends BaseRequest {
        public Request() { super("CANCEL", 3); }

        public void setVoucherNo(int value) { params.putInt("voucherNo", value); }

        public void setAmount(long value) { params.putLong("amount", value); }

        @Override
        TransResponse createResponse() { return new Response(); }
    }

    public static class Response extends TransResponse { }
}
