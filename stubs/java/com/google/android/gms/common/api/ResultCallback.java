// Stand-in for Play services' result callback (Play Games is not served).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result>
{
    void onResult(R result);
}
