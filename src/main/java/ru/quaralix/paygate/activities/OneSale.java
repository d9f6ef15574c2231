/*
 * Mutable pair holding a sale count and a long total amount.
 */
package ru.quaralix.paygate.activities;

class OneSale {
    public int salesCount;
    public long totalAmount;
}
