/*
 * Holds the outcome of a login: account identifiers, a session ID, an extension string, real-name
 * and adult status, an old-user flag, and flags that decide which features to show. Fields are set
 * one at a time through setters and read through getters, with no checks. Every boolean defaults
 * to false except showAllFloat, which defaults to true, so the float stays visible unless
 * setShowAllFloat(false) is called.
 */
package com.sdk.inner.base;

public class LoginResult {
    /**实名 */
    private boolean trueName = false;
    /**是否开启实名 */
    private boolean trueNameSwitch = false;
    /**是否成年 */
    private boolean isAdult = false;
    /** 是否渠道老用户 */
    private boolean isOldUser = false;
    /**
     * The string fields have no defaults, so their getters return null until the matching setter
     * runs.
     */
    private String username;
    private String nickname;
    private String uuid;
    /**会话ID */
    private String sessionId;
    /** 扩展字段 */
    private String extension;
    private boolean showKf = false;
    private boolean showGifts = false;
    private boolean showCafe = false;
    private boolean showAllFloat = true;

    public String getExtension() {
        return extension;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isOldUser() {
        return isOldUser;
    }

    public boolean isShowAllFloat() {
        return showAllFloat;
    }

    public boolean isShowCafe() {
        return showCafe;
    }

    public boolean isShowGifts() {
        return showGifts;
    }

    public boolean isShowKf() {
        return showKf;
    }

    public boolean isTrueName() {
        return trueName;
    }

    public boolean isTrueNameSwitch() {
        return trueNameSwitch;
    }

    /**
     * The field is isAdult but the setter is setAdult; together with isAdult() this forms the bean
     * property named adult.
     */
    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOldUser(boolean oldUser) {
        isOldUser = oldUser;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setShowAllFloat(boolean showAllFloat) {
        this.showAllFloat = showAllFloat;
    }

    public void setShowCafe(boolean showCafe) {
        this.showCafe = showCafe;
    }

    public void setShowGifts(boolean showGifts) {
        this.showGifts = showGifts;
    }

    public void setShowKf(boolean showKf) {
        this.showKf = showKf;
    }

    public void setTrueName(boolean trueName) {
        this.trueName = trueName;
    }

    public void setTrueNameSwitch(boolean trueNameSwitch) {
        this.trueNameSwitch = trueNameSwitch;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
