package com.renvivex.mcuservice;

import android.os.IBinder;

import com.renvivex.sdk.internal.model.ISDKServiceManager;

import java.util.Map;

/**
 * Stand-in for the board's service package com.renvivex.mcuservice: the service manager the SDK
 * binds (action com.ifpdos.opensdk.SERVICE_MANAGER), handing out the package's binders by name.
 */
public class McuService extends ISDKServiceManager.Stub {
    public static final String PACKAGE_NAME = "com.renvivex.mcuservice";
    public static final String ACTION_SERVICE_MANAGER = "com.ifpdos.opensdk.SERVICE_MANAGER";

    public final SDKService sdk = new SDKService();
    public final MediaDataService mediaData = new MediaDataService();
    private final Map<String, IBinder> mServices = Map.of("opensdk", sdk, "opensdk_media_data", mediaData);

    @Override
    public IBinder getService(String name) {
        return mServices.get(name);
    }
}
