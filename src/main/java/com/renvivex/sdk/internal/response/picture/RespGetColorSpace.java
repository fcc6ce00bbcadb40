/*
 * Result holder for a colour-space query. Each constructor sets one of the two public fields and
 * leaves the other null.
 */
package com.renvivex.sdk.internal.response.picture;

import com.renvivex.sdk.interfaces.ISDKPictureHelper;
import com.renvivex.sdk.internal.model.SDKParsable;

public class RespGetColorSpace implements SDKParsable {

    private RespGetColorSpace() {

    }

    public ISDKPictureHelper.ColorSpace result;

    public ISDKPictureHelper.ColorSpace9950 result9950;

    public RespGetColorSpace(ISDKPictureHelper.ColorSpace9950 colorSpace9950) {
        this();
        this.result9950 = colorSpace9950;
    }

    public RespGetColorSpace(ISDKPictureHelper.ColorSpace colorSpace) {
        this();
        this.result = colorSpace;
    }

}
