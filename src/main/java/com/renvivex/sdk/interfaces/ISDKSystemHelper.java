/*
 * Declares only a listener that receives an upgrade result.
 */
package com.renvivex.sdk.interfaces;

import com.renvivex.sdk.model.SDKUpgradeResult;

public interface ISDKSystemHelper {

    interface OnUpgradeResult {
        void onUpgradeResult(SDKUpgradeResult result);
    }
}
