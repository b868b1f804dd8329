// Stand-in for Play services' result type (Play Games is not served).
package com.google.android.gms.common.api;

public interface Result
{
    Status getStatus();
}
