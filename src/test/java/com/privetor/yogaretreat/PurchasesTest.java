/*
 * Exercises in-app purchases through YogaRetreatStatics against the store object from
 * YogaRetreatTestBase, which serves as the billing binder. Product data is fetched only while the
 * billing connection is up. The product string lists id, price and title per product, separated by
 * ';'. It is ordered by the coin amount at the end of each id. Tests drive the store side
 * directly: they disconnect the bound ServiceConnection, reconnect it, or mark a product bought so
 * the next check finds it.
 */
package com.privetor.yogaretreat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import standin.PlayStoreStandIn;

public class PurchasesTest extends YogaRetreatTestBase
{
	/**
	 * coins_50 comes first even though coins_100 is listed first, because 50 is the smaller
	 * amount. Each title ends with a space.
	 */
	static final String BOTH = "coins_50,0.99 €,50 coins ;coins_100,1.79 €,100 coins ";

	private ShadowApplication device()
	{
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** The device drops the billing service, and answers the connection that IAPHelper bound. */
	private ServiceConnection disconnectStore()
	{
		ServiceConnection connection = device().getBoundServiceConnections().get(0);
		connection.onServiceDisconnected(null);
		return connection;
	}

	@Test
	public void productsAreFetchedInAmountOrderOnceTheStoreConnects()
	{
		assertEquals("", YogaRetreatStatics.getCurrencyProducts());
		ServiceConnection connection = disconnectStore();
		YogaRetreatStatics.setProductIds("coins_100,coins_50");
		YogaRetreatStatics.fetchProductData();
		// While disconnected, fetching gives nothing. The fetch runs when the connection comes
		// back, without another call.
		assertEquals("", YogaRetreatStatics.getCurrencyProducts());
		connection.onServiceConnected(new ComponentName("com.android.vending", "BillingService"), store);
		assertEquals(BOTH, YogaRetreatStatics.getCurrencyProducts());

		YogaRetreatStatics.setProductIds("coins_50,gems_10");
		YogaRetreatStatics.fetchProductData();
		// gems_10 sorts first by its amount, 10. With no store data for it, it leaves an empty
		// entry before the ';'.
		assertEquals(";coins_50,0.99 €,50 coins ", YogaRetreatStatics.getCurrencyProducts());
	}

	@Test(expected = NumberFormatException.class)
	public void productIdsMustEndInAnAmount()
	{
		// "coins" has no trailing number, so parsing the amount throws.
		YogaRetreatStatics.setProductIds("coins_50,coins");
	}

	@Test
	public void buyingMarksThePurchasePendingAndOpensTheStoreScreen()
	{
		YogaRetreatStatics.buyProduct("coins_50");
		// The game is told a purchase is pending before the store screen opens. The sender request
		// uses request code 666.
		assertTrue(nativeCalled("markPendingPurchase()"));
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(666, request.requestCode);
		// Sending the request starts the store's purchase screen for the product bought.
		request.send();
		Intent screen = device().getNextStartedActivity();
		assertEquals(PlayStoreStandIn.PURCHASE_SCREEN, screen.getAction());
		assertEquals("coins_50", screen.getStringExtra("productId"));
	}

	@Test
	public void paidPurchasesAreProvidedConsumedAndThanked()
	{
		YogaRetreatStatics.checkPendingPurchases();
		assertFalse(nativeCalled("providePurchase(coins_100, token-1)"));
		// Nothing bought means nothing is provided and no thank-you dialog is shown.
		assertNull(shownDialog());

		String token = store.markBought("coins_100");
		YogaRetreatStatics.checkPendingPurchases();
		assertTrue(nativeCalled("providePurchase(coins_100, " + token + ")"));
		assertEquals("Thank you", title(shownDialog()));
		// Clears the log so the earlier providePurchase entry cannot match the check below. A
		// consumed purchase must not be provided twice.
		ShadowLog.clear();
		YogaRetreatStatics.checkPendingPurchases();
		assertFalse(nativeCalled("providePurchase(coins_100, " + token + ")"));
	}

	@Test
	public void withoutTheStoreNothingIsChecked()
	{
		disconnectStore();
		store.markBought("coins_50");
		YogaRetreatStatics.checkPendingPurchases();
		// With the store disconnected, checking does nothing, even for a bought product.
		assertFalse(nativeCalled("providePurchase(coins_50, token-1)"));
	}

	@Test
	public void destroyUnbindsTheStore()
	{
		ServiceConnection connection = device().getBoundServiceConnections().get(0);
		controller.pause().stop().destroy();
		// Destroying the activity must unbind the same connection that was bound at setup.
		assertTrue(device().getUnboundServiceConnections().contains(connection));
	}
}
