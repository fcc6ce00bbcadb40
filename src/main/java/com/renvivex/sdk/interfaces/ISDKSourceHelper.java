/*
 * Signal source control: read and switch the current source, manage aliases and a forced source,
 * list existing and available sources, and switch picture-in-picture. Switching is offered as a
 * blocking call that returns a boolean and as a call that reports through a listener.
 */
package com.renvivex.sdk.interfaces;

import com.renvivex.sdk.model.SDKSourceModel;

import java.util.List;

public interface ISDKSourceHelper {

    enum SDKSourceItem {
        ANDROID, HDMI1
    }

    interface OnSourceChanged {
        /**
         * @param item the source now shown, null when the change failed
         */
        void onSourceChanged(SDKSourceItem item);
    }

    SDKSourceItem getCurrentSource();

    boolean changeSource(SDKSourceItem item);

    /**
     * The listener gets the new source, or null if the switch failed.
     */
    void changeSource(SDKSourceItem item, OnSourceChanged listener);

    boolean isAllowSourceAlias();

    boolean setAllowSourceAlias(boolean allow);

    boolean saveAlias(List<SDKSourceModel> models);

    boolean isForceSourceEnabled();

    SDKSourceItem getForceSource();

    boolean setForceSource(SDKSourceItem item);

    boolean disableForceSource();

    boolean isCurrentSourceStable();

    List<SDKSourceModel> getExistentSourceModelList();

    List<String> getExistentSourceNameList();

    List<SDKSourceModel> getAvailableSourceModelList();

    List<String> getAvailableSourceNameList();

    List<SDKSourceItem> getSignalSources();

    int getSourceId(SDKSourceItem item);

    /**
     * Picture-in-picture with main and sub sources; the three-argument form adds a reserve flag.
     */
    boolean changeSourceForPIP(SDKSourceItem main, SDKSourceItem sub);

    boolean changeSourceForPIP(SDKSourceItem main, SDKSourceItem sub, boolean reserve);

    boolean setFullScreenForPIP();
}
