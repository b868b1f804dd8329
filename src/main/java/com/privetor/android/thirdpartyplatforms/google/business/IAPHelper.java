/*
 * Binds to the in-app billing service and uses it to look up product details, start purchases and
 * hand owned purchases to the app. Binding finishes asynchronously: onServiceConnected stores the
 * interface in m_service and runs any product fetch that was requested before then. setProductIds
 * must run before fetchProductData, which fills m_productData, and getProductData reads it back as
 * "id,cost,name" entries joined by ";". buyProduct launches the purchase screen, and
 * checkPendingPurchases passes each owned purchase token to the app statics and consumes it once
 * accepted; onDestroy unbinds.
 */
package com.privetor.android.thirdpartyplatforms.google.business;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.privetor.android.thirdpartyplatforms.IIAPHelper;
import com.privetor.android.utils.GLog;
import com.privetor.yogaretreat.YogaRetreatApp;
import com.privetor.yogaretreat.YogaRetreatStatics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPHelper implements IIAPHelper{
	Activity m_app = null;
	String[] m_productIds;
	IInAppBillingService m_service;
	static boolean m_checkIsPending = false;
	/**
	 * Set by fetchProductData when it is called before binding completes, so onServiceConnected
	 * knows to run the fetch then.
	 */
	boolean fetchProductsOnConnect = false;

	ServiceConnection m_serviceConn = new ServiceConnection()
	{
	   @Override
	   public void onServiceDisconnected(ComponentName name)
	   {
	       // With m_service null again, fetchProductData defers until the next connection and
	       // checkPendingPurchases returns early.
	       m_service = null;
	   }
	   @Override
	   public void onServiceConnected(ComponentName name, IBinder service)
	   {
	       m_service = IInAppBillingService.Stub.asInterface(service);
	       if (fetchProductsOnConnect)
	       {
	    	   fetchProductData();
	       }
	   }
	};
	
	public IAPHelper(Activity activity)
	{
		m_app = activity;
		GLog.d("So, creating in app service?");
	       Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	       serviceIntent.setPackage("com.android.vending");
	       // bindService returns before the connection exists, so m_service is still null when the
	       // constructor ends.
	       m_app.bindService(serviceIntent, m_serviceConn, Context.BIND_AUTO_CREATE);
	       GLog.d("Finished luckily?");
	}
	
	public void onDestroy()
	{
		// Unbinds only once a connection has been reported.
		if (m_service != null) {
	        m_app.unbindService(m_serviceConn);
	    }
		m_checkIsPending = false;
	}
	
	@Override
	public void setProductIds(String[] ids)
	{
		GLog.d("setProductIds");
		for (int zz=0;zz<ids.length;zz++)
		{
			GLog.d("- " + ids[zz]);
		}
		// The array is stored by reference, so later changes to it are seen by fetchProductData
		// and getProductData.
		m_productIds = ids;
	}

	
	@Override
	public String getProductData()
	{
		GLog.d("getProductData()?");
		StringBuffer data = new StringBuffer();
		// Returns "" until ids are set and a fetch has succeeded.
		if (m_productIds != null && m_productData != null)
		{
			GLog.d("Got product list with " + m_productIds.length + "products");
			for (int zz=0;zz<m_productIds.length;zz++)
			{
				GLog.d("adding " + m_productIds[zz]);
				// The separator is written even when the product is missing, so ids [a,b,c] with b
				// unknown give "a,...;;c,...", keeping positions aligned with m_productIds.
				if (zz > 0)
					data.append(";");
				Product p = m_productData.get(m_productIds[zz]);
				
				GLog.d("adding " + m_productIds[zz] + "?" + p);
				if (p != null)
				{
					String name = p.name;
					name = name.replace("(Yoga Retreat)", "");
					String cost = p.cost;
					// A decimal comma becomes a dot so the comma stays the field separator, e.g.
					// "1,99 €" becomes "1.99 €"; replace changes every comma, so the loop body
					// runs at most once.
					while (cost.indexOf(",") != -1)
					{
						cost = cost.replace(',', '.');
					}
					data.append(p.id + "," + cost + "," + name);
				}
			}
			String returnThis = data.toString();
			GLog.d("returning list: " + returnThis);
			return returnThis;
		}
		GLog.d("NO PRODUCTS!!");
		
		return "";
	}

	/**
	 * Keyed by the productId from each details entry, and replaced as a whole on each successful
	 * fetch.
	 */
	Map<String, Product> m_productData;
	
	@Override
	public void fetchProductData() {
		
		GLog.d("[IAP]" + "fetchProductData::");
		// Without ids this returns without setting the deferral flag, so a later call is needed.
		if (m_productIds == null)
		{
			GLog.d("[IAP]" + "No product ids?");
			return;
		}
		if (m_service == null)
		{
			GLog.d("[IAP]" + "No service, wait until connected");
			fetchProductsOnConnect = true;
			return;
		}
		
		ArrayList<String> skuList = new ArrayList<String> ();
		for (int zz=0;zz<m_productIds.length;zz++)
		{
		   skuList.add(m_productIds[zz]);
		}
		Bundle querySkus = new Bundle();
	       querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
	       Bundle skuDetails = null;
	       
	       GLog.d("[IAP]" + "Okay, initiate fetching?");
		try {
			// Blocking call on the bound service, using billing API version 3 and the "inapp"
			// product type.
			skuDetails = m_service.getSkuDetails(3,     
		       m_app.getPackageName(), "inapp", querySkus);
		} catch (RemoteException e) {
			GLog.d("[IAP]" + "Crashed into a Remote Exception");
			e.printStackTrace();
		}
		
		
		int response = skuDetails.getInt("RESPONSE_CODE");
		GLog.d("[IAP]" + "Okay, browse response? ? " + skuDetails.toString());
		// Code 0 means success; any other code leaves the earlier m_productData as it was.
		if (response == 0) {
		   ArrayList<String> responseList
		      = skuDetails.getStringArrayList("DETAILS_LIST");
		   
		   // A fresh map, so products missing from this response disappear from getProductData.
		   m_productData = new HashMap<String, Product>();
		    
		   for (String thisResponse : responseList) {
		      // Each entry is parsed in its own try, so one malformed entry skips only that
		      // product.
		      try {
					System.out.println(thisResponse);
		    	  JSONObject object = new JSONObject(thisResponse);
		    	  String sku = object.getString("productId");
		    	  String price = object.getString("price");
		    	  String name = object.getString("title");
		    	  // This strips one title suffix on fetch; getProductData strips another on
		    	  // output.
		    	  name = name.replace("(Yoga Retreat Android)", "");
		    	  
		    	  Product p = new Product(sku, price, name);
		    	  m_productData.put(sku, p);
		    	  GLog.d("[IAP]" + sku + " for " + price);
		      }
		      catch (JSONException jsone)
		      {
		    	  GLog.d("[IAP]" + "Crashed into a JSON Exception");
		    	  jsone.printStackTrace();
		      }
		   }
		} else
		{
			GLog.d("[IAP]" + "Code was zero");
		}
		
	}
	
	@Override
	public void buyProduct(String productId)
	{
		// checkPurchasedItems only logs what the account owns; it changes nothing before the
		// purchase.
		checkPurchasedItems();
		
		// The pending mark is set before the request, so it stays set even when no purchase screen
		// appears.
		YogaRetreatStatics.markPendingPurchase();
		try {
		     Bundle buyIntentBundle = m_service.getBuyIntent(3, m_app.getPackageName(),
		        productId, "inapp", "WhateverStuffWeAreSending");
		     
		     GLog.d("got bundle?" + buyIntentBundle);
		     PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		     // If the bundle has no BUY_INTENT, nothing is launched and no error is raised.
		     if (pendingIntent != null) {
			     GLog.d("got intent?" + pendingIntent);
		    	    // The outcome comes back to the activity with request code
		    	    // ACTIVITY_ID_IN_APP_PURCHASE.
		    	    m_app.startIntentSenderForResult(pendingIntent.getIntentSender(),
		    	   	         YogaRetreatApp.ACTIVITY_ID_IN_APP_PURCHASE, new Intent(), 0, 0,
		    	   	         0);
			     GLog.d("Dunndunn");
		     }
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	@Override
	public void checkPendingPurchases()
	{
		if (m_service == null)
			return;
		
		StringBuffer data = new StringBuffer();
		
		try
		{
			// A null continuation token asks for the first page of owned items only.
			Bundle ownedItems = m_service.getPurchases(3, m_app.getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0) {
			   ArrayList<String> ownedSkus =
			      ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			   ArrayList<String>  purchaseDataList =
			      ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			   ArrayList<String>  signatureList =
			      ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");
			   String continuationToken =
			      ownedItems.getString("INAPP_CONTINUATION_TOKEN");
			   
			   // The three lists are parallel: index i in each describes the same purchase.
			   for (int i = 0; i < purchaseDataList.size(); ++i) {
			      GLog.d("purchase " + i + ":");
			      
			      String purchaseData = purchaseDataList.get(i);
			      String productId = ownedSkus.get(i);
			      
			      if (purchaseDataList != null)
			      {
			    	  GLog.d("data:" + purchaseDataList.get(i));
			      }
			      if (signatureList != null)
			      {
			    	  GLog.d("sig:" + signatureList.get(i));
			      }
			      if (ownedSkus != null)
			      {
			    	  GLog.d("owned:" + ownedSkus.get(i));
			      }
			     
			      String token = null;
			      try {
						// If the purchase JSON cannot be parsed, the token stays null and the
						// purchase is skipped.
						token = new JSONObject(purchaseData).getString("purchaseToken");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				      if (token != null)
				      {
				    	  data.append(token + ";");
				    	  // Consumed only when providePurchase returns true; otherwise the item
				    	  // stays owned and is offered again on the next call.
				    	  boolean ok = YogaRetreatStatics.providePurchase(productId, token);
							if (ok)
							{
								m_service.consumePurchase(3, m_app.getPackageName(), token);
								YogaRetreatStatics.showMessageBox("Thank you", "Your purchase has been added");
							}

				      }
			   }
			}
		}
		catch (RemoteException rex) {
			rex.printStackTrace();
		}
	}
	
	/**
	 * Consumes the purchase with the given token, so the item can be bought again.
	 */
	public void markPurchaseAsHandled(String token) {
		try {
			m_service.consumePurchase(3, m_app.getPackageName(), token);
			
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void onActivityResult(
    		int requestCode,
    		int resultCode,
    		Intent data) {
    	
	    int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
	    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
	    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

	    if (resultCode == Activity.RESULT_OK) {
			String productId = null;
			try {
				productId = new JSONObject(purchaseData).getString("productId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	    
		}
    
	/**
	 * Only logs each owned purchase; nothing is delivered or consumed.
	 */
	public void checkPurchasedItems()
	{
		try
		{
			Bundle ownedItems = m_service.getPurchases(3, m_app.getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0) {
			   ArrayList<String> ownedSkus =
			      ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			   ArrayList<String>  purchaseDataList =
			      ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			   ArrayList<String>  signatureList =
			      ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");
			   String continuationToken =
			      ownedItems.getString("INAPP_CONTINUATION_TOKEN");
			   
			   for (int i = 0; i < purchaseDataList.size(); ++i) {
			      GLog.d("purchase " + i + ":");
			      
			      String purchaseData = purchaseDataList.get(i);
			      
			      if (purchaseDataList != null)
			      {
			    	  GLog.d("data:" + purchaseDataList.get(i));
			      }
			      if (signatureList != null)
			      {
			    	  GLog.d("sig:" + signatureList.get(i));
			      }
			      if (ownedSkus != null)
			      {
			    	  GLog.d("owned:" + ownedSkus.get(i));
			      }
			   }
			}
		}
		catch (RemoteException rex) {
			rex.printStackTrace();
		}
		
	}

}
