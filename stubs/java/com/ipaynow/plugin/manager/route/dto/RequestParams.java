package com.ipaynow.plugin.manager.route.dto;

/**
 * Stand-in for the ipaynow plugin's request parameters (the vendor SDK is not available here).
 */
public class RequestParams {
    public String appId;
    public String mhtOrderAmt;
    public String payChannelType;
    public String version;
}
