/*
 * Process-wide singleton that holds channel identifiers and device details (Android version,
 * manufacturer, model) as strings, which other code fills in through setters. Every field starts
 * as an empty string, so getters return "" rather than null until a setter runs. It can also read
 * an Android system property by running the getprop shell command, and isEmui uses that to check
 * for the EMUI version property.
 */
package com.sdk.inner.base;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 渠道信息
 */
public class ChannelInfo {
    private static ChannelInfo instance;

    /**
     * 渠道id
     */
    private String channelId = "";
    private String logicChannel = "";

    private String u8OldChannel = "";
    private String androidVersion = "";
    private String manufacturer = "";
    private String model = "";


    private ChannelInfo() {

    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setU8OldChannel(String u8OldChannel) {
        this.u8OldChannel = u8OldChannel;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setLogicChannel(String logicChannel) {
        this.logicChannel = logicChannel;
    }

    public static ChannelInfo getInstance() {
        if (instance == null) {
            instance = new ChannelInfo();
        }
        return instance;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    @Override
    public String toString() {
        // Each value is wrapped in quotes, so empty strings still show up clearly in logs.
        return "InitInfo{" +
                "channel_ID='" + channelId + '\'' +
                ", logicChannel='" + logicChannel + '\'' +
                ", u8OldChannel='" + u8OldChannel + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                '}';
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getU8OldChannel() {
        return u8OldChannel;
    }

    /**
     * True only when getprop returns a non-empty value for ro.build.version.emui; a null result
     * from a failed read counts as false, because TextUtils.isEmpty treats null as empty.
     */
    public boolean isEmui() {
        String systemVersion = getSystemProperty("ro.build.version.emui");
        return !TextUtils.isEmpty(systemVersion);
    }

    public String getLogicChannel() {
        return logicChannel;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Returns the first line the command prints, or null when starting the process or reading its
     * output throws an IOException.
     */
    public String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop as a child process; readLine below blocks until the first line or the
            // end of output arrives.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first line is kept; readLine returns null if the command printed nothing at
            // all.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            // On an IOException the result is null; the finally block still runs after this
            // return.
            return null;
        } finally {
            // Closes the reader on every path, including the success path where it was already
            // closed; closing a BufferedReader again has no further effect.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        return line;
    }

    public String getModel() {
        return model;
    }
}
