/*
 * Serializable pair of an account name and a password, plus an isTip flag that starts true and can
 * only be switched off. Both strings start as "" and the setters ignore null, so the getters
 * return non-null values unless a constructor is passed null.
 */
package com.sdk.inner.base;

import java.io.Serializable;

public class LoginInfo implements Serializable{
    private String u;
    private String p;
    private boolean isTip = true;

    public LoginInfo(){
        u = "";
        p = "";
    }

    public LoginInfo(String username, String password){
        this();
        this.u = username;
        this.p = password;
    }

    public LoginInfo(String username, String password,boolean isTip){
        this(username,password);
        this.isTip = isTip;
    }

    public String getP() {
        return p;
    }

    public String getU() {
        return u;
    }

    public boolean isTip() {
        return isTip;
    }

    public void setP(String p) {
        if (p==null) return;
        this.p = p;
    }

    /**
     * Takes no argument and only clears isTip; no method here sets it back to true.
     */
    public void setTip(){
        this.isTip = false;
    }

    public void setU(String u) {
        if (u==null) return;
        this.u = u;
    }
}
