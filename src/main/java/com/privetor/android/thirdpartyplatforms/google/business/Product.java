/*
 * Holds one product's id, price text and title, as read from its details entry.
 */
package com.privetor.android.thirdpartyplatforms.google.business;

class Product
{
	String id;
	String cost;
	String name;
	
	public Product(String id, String cost, String name)
	{
		this.id = id;
		this.cost = cost;
		this.name = name;
	}
}
