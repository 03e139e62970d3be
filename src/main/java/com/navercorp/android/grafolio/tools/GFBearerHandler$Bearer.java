/*
 * Three network bearer constants, WIFI, 3G and WIMAX, in that ordinal order.
 */
package com.navercorp.android.grafolio.tools;

public enum GFBearerHandler$Bearer
{

    BEARER_WIFI, BEARER_3G, BEARER_WIMAX;

    private GFBearerHandler$Bearer()
    {
    }
}
