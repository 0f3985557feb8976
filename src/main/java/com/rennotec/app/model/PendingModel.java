package com.rennotec.app.model;

/**
 * A purchase the server has not confirmed yet.
 */
public class PendingModel {

    /**
     * Nothing in this class assigns either field; both stay null until something fills them.
     */
    private String sku;
    private String purchaseToken;

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
