package wearablelink;

import com.google.android.gms.wearable.Wearable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** Part of the link stand-in (WearableLink): Wearable's message, node and data APIs go through the link. */
@Implements(value = Wearable.class, isInAndroidSdk = false)
public class ShadowWearable {

    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.callStaticMethod(Wearable.class, "__staticInitializer__");
        ReflectionHelpers.setStaticField(Wearable.class, "MessageApi", WearableLink.MESSAGES);
        ReflectionHelpers.setStaticField(Wearable.class, "NodeApi", WearableLink.NODES);
        ReflectionHelpers.setStaticField(Wearable.class, "DataApi", WearableLink.DATA);
    }
}
