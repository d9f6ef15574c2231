// Stand-in for the card SDK's SaleMsg: its request and response classes.
package ru.inpas.opensdk;

public class SaleMsg {
    public static class Request extends BaseRequest {
        public Request() { super("SALE", 2); }

        public void setAmount(long value) { params.putLong("amount", value); }

        public void setCurrencyCode(String value) { params.putString("currency", value); }

        public void setPhoneNumber(String value) { params.putString("phone", value); }

        public void setMailAddress(String value) { params.putString("mail", value); }

        @Override
        TransResponse createResponse() { return new Response(); }
    }

    public static class Response extends TransResponse { }
}
