// Stand-in for the PinIt SDK's button (the PinIt SDK is not served): keeps the partner id.
package com.pinterest.pinit;

public class PinItButton
{
    private static String s_partnerId;

    public static void setPartnerId(String partnerId)
    {
        s_partnerId = partnerId;
    }
}
