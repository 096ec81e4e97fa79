// Stand-in for Google Play services: an API a GoogleApiClient can add. Here it names the system
// service the client reaches when it connects.
package com.google.android.gms.common.api;

public class Api {
    public String serviceName;

    public Api(String serviceName) {
        this.serviceName = serviceName;
    }
}
