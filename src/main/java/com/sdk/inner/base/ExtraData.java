/*
 * Plain holder of string fields with no checks, each staying null until set.
 * PlatformManager.submitExtraData fills the role fields from its arguments and fills uid and
 * userName from sdkState.loginResult, so it needs a login first. It then hands the object to
 * EnterGameTask inside a request task.
 */
package com.sdk.inner.base;

/**
 * A role report from the game (wdSubExtraData); uid and userName are the logged-in account's.
 */
public class ExtraData {
    private String type;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Levels are kept as strings exactly as the game passes them; nothing here parses them.
     */
    private String roleLV;
    private String rechargeLV;
    private String extendstr;
    /**
     * Set by submitExtraData from the login result rather than by the game's call, together with
     * userName.
     */
    private String uid;
    private String userName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLV() {
        return roleLV;
    }

    public void setRoleLV(String roleLV) {
        this.roleLV = roleLV;
    }

    public String getRechargeLV() {
        return rechargeLV;
    }

    public void setRechargeLV(String rechargeLV) {
        this.rechargeLV = rechargeLV;
    }

    public String getExtendstr() {
        return extendstr;
    }

    public void setExtendstr(String extendstr) {
        this.extendstr = extendstr;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
