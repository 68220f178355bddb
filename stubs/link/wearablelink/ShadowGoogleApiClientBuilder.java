package wearablelink;

import com.google.android.gms.common.api.GoogleApiClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Part of the link stand-in (WearableLink): the program's clients of Play services connect to the link. */
@Implements(value = GoogleApiClient.Builder.class, isInAndroidSdk = false)
public class ShadowGoogleApiClientBuilder {

    @Implementation
    protected GoogleApiClient build() {
        return new WearableLink.Client();
    }
}
