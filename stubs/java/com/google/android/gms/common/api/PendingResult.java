// Stand-in for Play services' pending result (Play Games is not served): the stand-in server
// answers at once, so the callback gets the result as soon as it is set.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result>
{
    private final R m_result;

    public PendingResult(R result)
    {
        m_result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback)
    {
        callback.onResult(m_result);
    }
}
