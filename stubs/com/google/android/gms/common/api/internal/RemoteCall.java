// Stand-in for Play services: the body of a call to a Play services service.
package com.google.android.gms.common.api.internal;

public interface RemoteCall<A, T> {
    void accept(A client, T result) throws Exception;
}
