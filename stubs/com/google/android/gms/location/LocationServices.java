// Stand-in for Google Play services location: the last location and the settings check come from
// the device's LocationManager (reached through the connected GoogleApiClient) and its GPS provider.
// As the real service does, it gives the last location only to an app holding a location permission.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class LocationServices {
    public static final Api API = new Api(Context.LOCATION_SERVICE);
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsApi SettingsApi = new SettingsApi();

    public static class FusedLocationProviderApi {
        // Null when the GPS provider has no fix cached.
        public Location getLastLocation(GoogleApiClient client) {
            if (client.context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && client.context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("The last location needs a location permission");
            }
            return ((LocationManager) client.services.get(API)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
    }

    public static class SettingsApi {
        // SUCCESS when GPS is on; otherwise RESOLUTION_REQUIRED, resolved in the system location settings.
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            LocationManager locationManager = (LocationManager) client.services.get(API);
            Status status = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? new Status(LocationSettingsStatusCodes.SUCCESS, null)
                    : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return new PendingResult<>(new LocationSettingsResult(status));
        }
    }
}
