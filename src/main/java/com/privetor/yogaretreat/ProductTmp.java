/*
 * Pairs a product id with an amount in one value holder.
 */
package com.privetor.yogaretreat;

class ProductTmp
{
    int amount;
    String id;
    public ProductTmp(String id,int amount)
    {
        this.amount =amount;
        this.id = id;
    }
}
