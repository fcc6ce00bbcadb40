/*
 * Turns each source operation into one CmdSource command sent through the OpenSDK singleton, then
 * has ParseUtil decode the reply into a boolean, string, int, list or SDKSourceItem. Most calls
 * block on sendCommand. Only the listener form of changeSource uses postCommand. That form tracks
 * its listener in mPending, and the listener is settled by the reply, by a refused post, or by
 * release(). Deprecated members are built the same way and stay usable.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.interfaces.ISDKSourceHelper;
import com.renvivex.sdk.internal.command.source.CmdSource;
import com.renvivex.sdk.internal.command.source.SDKSourceType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespStringArrayResult;
import com.renvivex.sdk.internal.response.source.RespGetSourceItemList;
import com.renvivex.sdk.internal.response.source.RespGetSourceModelList;
import com.renvivex.sdk.model.SDKSourceModel;
import com.renvivex.sdk.util.ParseUtil;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Signal source selection, aliases, forced sources and picture-in-picture, one source command per
 * call.
 */
public class SDKSourceHelper implements ISDKSourceHelper {

    /**
     * Shared instance. Its only state is mPending, so release() on it clears the listeners of
     * every caller that used it.
     */
    public static final SDKSourceHelper I = new SDKSourceHelper();

    /** Listeners of changeSource calls whose reply has not come yet; release() drops them. */
    private final List<OnSourceChanged> mPending = new CopyOnWriteArrayList<>();

    /**
     * Every member funnels through here. params is whatever object the command type expects (an
     * item, a boolean, a list, or an Object array for picture-in-picture) and may be null.
     */
    private static SDKResponse send(SDKSourceType type, Object params) {
        return OpenSDK.getInstance().sendCommand(CmdSource.obtain(type, params));
    }

    private static boolean bool(SDKSourceType type, Object params) {
        return ParseUtil.decodeBooleanResponse(send(type, params));
    }

    private static List<String> names(SDKSourceType type) {
        // A null response and a missing result array both give null rather than an empty list.
        // Arrays.asList wraps the array as a fixed-size list, so callers cannot add to it or
        // remove from it.
        RespStringArrayResult resp = ParseUtil.decodeJSON(send(type, null), RespStringArrayResult.class);
        return resp == null || resp.result == null ? null : Arrays.asList(resp.result);
    }

    private static List<SDKSourceModel> models(SDKSourceType type) {
        RespGetSourceModelList resp = ParseUtil.decodeJSON(send(type, null), RespGetSourceModelList.class);
        // Unlike names(), the decoded list is returned as it is. A reply with no result field also
        // yields null.
        return resp == null ? null : resp.result;
    }

    @Override
    public SDKSourceItem getCurrentSource() {
        return ParseUtil.decodeJSON(send(SDKSourceType.GET_CURRENT_SOURCE, null), SDKSourceItem.class);
    }

    @Override
    public boolean changeSource(SDKSourceItem item) {
        return bool(SDKSourceType.SET_CURRENT_SOURCE, item);
    }

    /**
     * Changes the source without waiting; the listener hears the result once, unless release() runs
     * first.
     */
    @Override
    public void changeSource(SDKSourceItem item, OnSourceChanged listener) {
        // The listener is registered before posting, so a reply that arrives on another thread
        // before postCommand returns still finds it.
        mPending.add(listener);
        boolean posted = OpenSDK.getInstance().postCommand(CmdSource.obtain(SDKSourceType.SET_CURRENT_SOURCE, item), resp -> {
            // Removal works as a claim: whichever of this callback, the refused-post branch below
            // or release() takes the entry first decides, so the listener is called at most once
            // per registration. A reply that decodes as false reports null instead of the item.
            if (mPending.remove(listener)) {
                listener.onSourceChanged(ParseUtil.decodeBooleanResponse(resp) ? item : null);
            }
        });
        // A refused post brings no reply, so the caller reports null itself. The remove guard
        // keeps this from firing when release() already cleared the entry. If the same listener
        // was registered by two overlapping calls, each remove takes one entry.
        if (!posted && mPending.remove(listener)) {
            listener.onSourceChanged(null);
        }
    }

    @Deprecated
    public SDKSourceItem getLastSource() {
        return ParseUtil.decodeJSON(send(SDKSourceType.GET_LAST_SOURCE, null), SDKSourceItem.class);
    }

    @Deprecated
    public boolean changeToLastSource() {
        return bool(SDKSourceType.CHANGE_TO_LAST_SOURCE, null);
    }

    @Override
    public boolean isAllowSourceAlias() {
        return bool(SDKSourceType.IS_ALLOW_SOURCE_ALIAS, null);
    }

    @Override
    public boolean setAllowSourceAlias(boolean allow) {
        return bool(SDKSourceType.SET_ALLOW_SOURCE_ALIAS, allow);
    }

    @Override
    public boolean saveAlias(List<SDKSourceModel> models) {
        return bool(SDKSourceType.SAVE_ALIAS, models);
    }

    @Override
    public boolean isForceSourceEnabled() {
        // Derived from one GET_FORCE_SOURCE round trip. Any decoded item counts as enabled, so a
        // reply that decodes to null reads as disabled.
        return getForceSource() != null;
    }

    @Override
    public SDKSourceItem getForceSource() {
        return ParseUtil.decodeJSON(send(SDKSourceType.GET_FORCE_SOURCE, null), SDKSourceItem.class);
    }

    @Override
    public boolean setForceSource(SDKSourceItem item) {
        return bool(SDKSourceType.SET_FORCE_SOURCE, item);
    }

    @Override
    public boolean disableForceSource() {
        return bool(SDKSourceType.CLEAR_FORCE_SOURCE, null);
    }

    @Override
    public boolean isCurrentSourceStable() {
        return bool(SDKSourceType.IS_CURRENT_SOURCE_STABLE, null);
    }

    @Override
    public List<SDKSourceModel> getExistentSourceModelList() {
        return models(SDKSourceType.GET_EXISTENT_SOURCE_MODEL_LIST);
    }

    @Override
    public List<String> getExistentSourceNameList() {
        return names(SDKSourceType.GET_EXISTENT_SOURCE_NAME_LIST);
    }

    @Override
    public List<SDKSourceModel> getAvailableSourceModelList() {
        return models(SDKSourceType.GET_AVAILABLE_SOURCE_MODEL_LIST);
    }

    @Override
    public List<String> getAvailableSourceNameList() {
        return names(SDKSourceType.GET_AVAILABLE_SOURCE_NAME_LIST);
    }

    /**
     * The sources that currently have a signal.
     */
    @Override
    public List<SDKSourceItem> getSignalSources() {
        // Null when nothing decodes; the list inside the decoded response is returned as it is.
        RespGetSourceItemList resp = ParseUtil.decodeJSON(send(SDKSourceType.GET_SIGNAL_SOURCES, null), RespGetSourceItemList.class);
        return resp == null ? null : resp.result;
    }

    @Deprecated
    public List<SDKSourceItem> requestSignalSources() {
        // Issues the same single GET_SIGNAL_SOURCES request as getSignalSources.
        return getSignalSources();
    }

    @Deprecated
    public List<String> getForcePowerChannelList() {
        return names(SDKSourceType.GET_FORCE_POWER_CHANNEL_LIST);
    }

    /**
     * true when the device powers on into a chosen channel rather than the last one.
     */
    @Deprecated
    public boolean isForceChoice() {
        // Follows the same rule as isForceSourceEnabled: a non-null channel name counts as a
        // forced choice.
        return getForcePowerChannelName() != null;
    }

    @Deprecated
    public String getForcePowerChannelName() {
        return ParseUtil.decodeStringResponse(send(SDKSourceType.GET_FORCE_POWER_CHANNEL, null));
    }

    @Deprecated
    public boolean setForcePowerChannel(String name) {
        return bool(SDKSourceType.SET_FORCE_POWER_CHANNEL, name);
    }

    @Deprecated
    public boolean setPowerChannelWithLast() {
        return bool(SDKSourceType.CLEAR_FORCE_POWER_CHANNEL, null);
    }

    @Deprecated
    public void release() {
        // Only drops waiting listeners. Replies already posted still run their callback, but they
        // find nothing to remove and stay silent.
        mPending.clear();
    }

    @Override
    public int getSourceId(SDKSourceItem item) {
        return ParseUtil.decodeIntResponse(send(SDKSourceType.GET_SOURCE_ID, item));
    }

    @Override
    public boolean changeSourceForPIP(SDKSourceItem main, SDKSourceItem sub) {
        // Delegates with reserve set to false.
        return changeSourceForPIP(main, sub, false);
    }

    @Override
    public boolean changeSourceForPIP(SDKSourceItem main, SDKSourceItem sub, boolean reserve) {
        // Packed in a fixed order (main, sub, then reserve) as one Object array. Reordering here
        // changes what the command receives.
        return bool(SDKSourceType.CHANGE_SOURCE_FOR_PIP, new Object[]{main, sub, reserve});
    }

    @Override
    public boolean setFullScreenForPIP() {
        return bool(SDKSourceType.SET_FULL_SCREEN_FOR_PIP, null);
    }
}
