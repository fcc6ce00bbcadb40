/*
 * Response that holds a list of source items, such as the signal sources.
 */
package com.renvivex.sdk.internal.response.source;

import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.model.SDKParsable;

import java.util.List;

public class RespGetSourceItemList implements SDKParsable {
    public List<SDKSourceItem> result;
}
