// Stand-in for Google Play services' GoogleApiClient: holds the Context, and on connect() gets the
// system service of each added Api (LocationServices.API: the LocationManager); disconnect() drops them.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class GoogleApiClient {
    public Context context;
    public ArrayList<Api> apis = new ArrayList<>();
    public HashMap<Api, Object> services = new HashMap<>();

    public void connect() {
        for (Api api : apis) {
            services.put(api, context.getSystemService(api.serviceName));
        }
    }

    public void disconnect() {
        services.clear();
    }

    public static class Builder {
        public GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
            client.context = context;
        }

        public Builder addApi(Api api) {
            client.apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
