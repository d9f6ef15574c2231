/*
 * Records a merchant id together with the time the record was created.
 */
package ru.quaralix.paygate.database.entities;

import ru.quaralix.paygate.sbp.abrussia.Common;

public class MerchantUsingRequest {

    public long id;

    public String dtCreate = Common.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss");

    public int merchantId;

}
