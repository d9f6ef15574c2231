// Stand-in for the card SDK's RefundMsg: its request and response classes.
package ru.inpas.opensdk;

public class RefundMsg {
    public static class Request extends BaseRequest {
        public Request() { super("REFUND", 4); }

        public void setAmount(long value) { params.putLong("amount", value); }

        public void setOrgAmount(long value) { params.putLong("orgAmount", value); }

        public void setCurrency(String value) { params.putString("currency", value); }

        public void setOrgRefNo(String value) { params.putString("orgRefNo", value); }

        public void setAuthCode(String value) { params.putString("authCode", value); }

        public void setTransactionId(String value) { params.putString("transactionId", value); }

        @Override
        TransResponse createResponse() { return new Response(); }
    }

    public static class Response extends TransResponse { }
}
