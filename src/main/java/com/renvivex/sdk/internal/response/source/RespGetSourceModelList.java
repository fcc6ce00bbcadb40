/*
 * Response that holds a list of source models, each a source and its name.
 */
package com.renvivex.sdk.internal.response.source;

import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.model.SDKSourceModel;

import java.util.List;

public class RespGetSourceModelList implements SDKParsable {
    public List<SDKSourceModel> result;
}
