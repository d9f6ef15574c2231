/*
 * Records a payment amount, a card-pay type code and a parameters string, stamped at creation.
 */
package ru.quaralix.paygate.database.entities;

import ru.quaralix.paygate.sbp.abrussia.Common;

public class PayRequest {
    public long id;
    public String dtCreate = Common.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss");

    public long amount;
    public int cardPaySoftType;

    public String payParams;
}
