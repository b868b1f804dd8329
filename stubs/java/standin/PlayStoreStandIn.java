// Stand-in for the Play Store's billing service (billing is not rebuilt). It sells the catalogue it
// was created with and answers unpaid: nothing is owned until a test's own call marks it bought,
// and its purchase screen never completes a purchase by itself.
package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreStandIn extends IInAppBillingService.Stub
{
    public static final String PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";

    private final Context m_context;
    private final Map<String, String[]> m_catalogue = new LinkedHashMap<String, String[]>();
    // purchase token -> product id
    private final Map<String, String> m_owned = new LinkedHashMap<String, String>();
    private int m_nextToken = 1;

    /**
     * @param catalogue product id, price and title of each product sold
     */
    public PlayStoreStandIn(Context context, String[]... catalogue)
    {
        m_context = context;
        for (String[] product : catalogue)
        {
            m_catalogue.put(product[0], product);
        }
    }

    /** A test's own call: the user has paid for this product. Answers the purchase token. */
    public String markBought(String productId)
    {
        String token = "token-" + (m_nextToken++);
        m_owned.put(token, productId);
        return token;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
    {
        ArrayList<String> details = new ArrayList<String>();
        for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST"))
        {
            String[] product = m_catalogue.get(id);
            if (product != null)
                details.add(json("productId", product[0], "price", product[1], "title", product[2]));
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
    {
        Intent screen = new Intent(PURCHASE_SCREEN).putExtra("productId", sku).putExtra("developerPayload", developerPayload);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(m_context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
    {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (Map.Entry<String, String> purchase : m_owned.entrySet())
        {
            items.add(purchase.getValue());
            data.add(json("productId", purchase.getValue(), "purchaseToken", purchase.getKey()));
            signatures.add("");
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
    {
        // 8: the item is not owned
        return m_owned.remove(purchaseToken) != null ? 0 : 8;
    }

    private static String json(String... pairs)
    {
        JSONObject object = new JSONObject();
        try
        {
            for (int i = 0; i < pairs.length; i += 2)
                object.put(pairs[i], pairs[i + 1]);
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }
}
