// Stand-in for Google Play services location: the location requests whose settings are checked.
package com.google.android.gms.location;

import java.util.ArrayList;

/**
 * Holds the location requests and the always-show flag, though this stub's checkLocationSettings
 * reads neither and only checks whether GPS is on.
 */
public class LocationSettingsRequest {
    public ArrayList<LocationRequest> requests = new ArrayList<>();
    public boolean alwaysShow;

    public static class Builder {
        public LocationSettingsRequest request = new LocationSettingsRequest();

        public Builder addLocationRequest(LocationRequest locationRequest) {
            request.requests.add(locationRequest);
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            request.alwaysShow = show;
            return this;
        }

        public LocationSettingsRequest build() {
            return request;
        }
    }
}
