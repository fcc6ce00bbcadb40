/*
 * Queries and changes the board's wired network, hotspot and DHCP settings. Each method sends one
 * network command through send and decodes the reply as a boolean, a string or a DhcpInfo. The
 * enable setters and setDhcpInfo discard the reply, while the two config setters return it as a
 * boolean.
 */
package com.renvivex.sdk;

import android.net.DhcpInfo;

import com.renvivex.sdk.internal.command.network.CmdNetwork;
import com.renvivex.sdk.internal.command.network.SDKNetworkType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.util.ParseUtil;

/**
 * Wired network, hotspot and DHCP settings of the board. Hotspot and ethernet configurations
 * travel as JSON text, like SDKConfigureHelper's wifi configuration.
 */
public class SDKNetworkHelper {

    public static final SDKNetworkHelper I = new SDKNetworkHelper();

    /**
     * Every public method ends here; the getters pass null params.
     */
    private static SDKResponse send(SDKNetworkType type, Object params) {
        return OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(type, params));
    }

    private static boolean getBoolean(SDKNetworkType type) {
        return ParseUtil.decodeBooleanResponse(send(type, null));
    }

    /**
     * Returns whatever ParseUtil makes of the reply, so the text form of the IP, MAC and config
     * strings comes from the board.
     */
    private static String getString(SDKNetworkType type) {
        return ParseUtil.decodeStringResponse(send(type, null));
    }

    /**
     * 有线网络是否已连接
     */
    public boolean isCableNetworkConnected() {
        return getBoolean(SDKNetworkType.IS_CABLE_NETWORK_CONNECTED);
    }

    public String getIP() {
        return getString(SDKNetworkType.GET_IP);
    }

    public String getMac() {
        return getString(SDKNetworkType.GET_MAC);
    }

    /**
     * 有效的 MAC 地址（设备烧录的地址）
     */
    public String getValidMAC() {
        // getMac and getValidMAC send different commands, so their results may differ.
        return getString(SDKNetworkType.GET_VALID_MAC);
    }

    public boolean hasHotspotModule() {
        return getBoolean(SDKNetworkType.HAS_HOTSPOT_MODULE);
    }

    public String getHotspotConfig() {
        return getString(SDKNetworkType.GET_HOTSPOT_CONFIG);
    }

    public boolean setHotspotConfig(String config) {
        // The config text is passed on as given; nothing here checks its JSON.
        return ParseUtil.decodeBooleanResponse(send(SDKNetworkType.SET_HOTSPOT_CONFIG, config));
    }

    public boolean isHotspotEnabled() {
        return getBoolean(SDKNetworkType.IS_HOTSPOT_ENABLED);
    }

    public void setHotspotEnable(boolean enable) {
        // Nothing is returned; read isHotspotEnabled to see whether the change took effect.
        send(SDKNetworkType.SET_HOTSPOT_ENABLE, enable);
    }

    public boolean isEthernetEnabled() {
        return getBoolean(SDKNetworkType.IS_ETHERNET_ENABLED);
    }

    public void setEthernetEnable(boolean enable) {
        send(SDKNetworkType.SET_ETHERNET_ENABLE, enable);
    }

    public String getEthernetConfig() {
        return getString(SDKNetworkType.GET_ETHERNET_CONFIG);
    }

    public boolean setEthernetConfig(String config) {
        return ParseUtil.decodeBooleanResponse(send(SDKNetworkType.SET_ETHERNET_CONFIG, config));
    }

    public DhcpInfo getDhcpInfo() {
        // The reply's JSON is decoded into Android's DhcpInfo class.
        return ParseUtil.decodeJSON(send(SDKNetworkType.GET_DHCP_INFO, null), DhcpInfo.class);
    }

    public void setDhcpInfo(DhcpInfo info) {
        // The DhcpInfo object itself is the payload, and the reply is dropped.
        send(SDKNetworkType.SET_DHCP_INFO, info);
    }

    public boolean isDhcpEnable() {
        return getBoolean(SDKNetworkType.IS_DHCP_ENABLED);
    }

    public void setDhcpEnable(boolean enable) {
        send(SDKNetworkType.SET_DHCP_ENABLE, enable);
    }
}
