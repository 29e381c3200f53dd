/*
 * Carries one purchase record between callers and PurchaseStore: the store fills it from a
 * database row and reads it back out field by field when inserting. Every field except the int id
 * is a string, so prices, times and states are kept as text and never parsed here. The id stays 0
 * until set, and PurchaseStore only sets it from the row's generated key when reading.
 */
package com.sdk.inner.utils.billing;

public class PurchaseDomain {

    /**
     * Row key assigned by the store's autoincrement column; insertPurchase never reads it.
     */
    private int id;
    private String gameOrderId;
    /**
     * PurchaseStore saves this value in its purchase_extra column rather than a column named after
     * it.
     */
    private String sku;
    /**
     * Kept as text, so any currency or decimal format passed in is stored and returned exactly as
     * given.
     */
    private String gamePrice;
    private String purchaseToken;
    private String purchaseState;
    private String developerPayload;
    /**
     * Stored together with signature; PurchaseStore needs both to be non-null, as its table
     * declares every column not null.
     */
    private String originalJson;
    private String purchaseTime;
    private String orderId;
    private String signature;
    private String userName;

    public PurchaseDomain() {
    }

    //getter setter
    public String getOriginalJson(){
        return originalJson;
    }
    public String getPurchaseTime(){
        return purchaseTime;
    }
    public String getSignature(){
        return signature;
    }
    public String getGamePrice(){
        return gamePrice;
    }
    public int getId(){
        return id;
    }
    public void setSku(String sku){
        this.sku = sku;
    }
    public String getUserName(){
        return userName;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setId(int id){
        this.id = id;
    }

    @Override
    public String toString() {
        return "PurchaseDomain{" +
                "id=" + id +
                ", originalJson='" + originalJson + '\'' +
                ", signature='" + signature + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", orderId='" + orderId + '\'' +
                ", purchaseTime='" + purchaseTime + '\'' +
                ", purchaseState='" + purchaseState + '\'' +
                ", purchaseToken='" + purchaseToken + "" + sku +
                "', gameOrderId='" + gameOrderId +
                "', gamePrice='" + gamePrice +
                "', userName='" + userName + '\'' +
                '}';
    }

    public void setUserName(String name){
        this.userName = name;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setPurchaseState(String purchaseState){
        this.purchaseState = purchaseState;
    }
    public void setPurchaseToken(String purchaseToken){
        this.purchaseToken = purchaseToken;
    }
    public String getPurchaseState(){
        return purchaseState;
    }
    public void setSignature(String signature){
        this.signature = signature;
    }
    public String getPurchaseToken(){
        return purchaseToken;
    }

    public void setGamePrice(String gamePrice) {
        this.gamePrice = gamePrice;
    }

    public void setOrderId(String orderId){
        this.orderId = orderId;
    }
    public  void setPurchaseTime(String time){
        this.purchaseTime = time;
    }

    public String getSku(){
        return sku;
    }
    public void setGameOrderId(String gameOrderId){
        this.gameOrderId = gameOrderId;
    }

    public String getDeveloperPayload(){
        return developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setDeveloperPayload(String developerPayload){
        this.developerPayload = developerPayload;
    }
}
