/*
 * Contract for in-app purchases: set product ids, fetch and read product data, buy, check pending
 * purchases.
 */
package com.privetor.android.thirdpartyplatforms;

public interface IIAPHelper 
{
	public void setProductIds(String[] product_ids);
	
	public void fetchProductData();
	
	public String getProductData();
	
	public void checkPendingPurchases();
	
	public void buyProduct(String id);
}
