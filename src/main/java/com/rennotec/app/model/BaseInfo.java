/*
 * Public-field holder for version, server URLs and update details; apkSize defaults to -1 and
 * flagHttps to 0.
 */
package com.rennotec.app.model;

public class BaseInfo {

    public long version;
    public String serverUrl;
    public String serverUrlHttps;
    public String apkUrl = "";
    public int apkSize = -1;
    public String updateMessage = "";
    public long flagHttps = 0;

}
