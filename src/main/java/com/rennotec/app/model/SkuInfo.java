/*
 * Public-field holder for a product id, its price and two day labels.
 */
package com.rennotec.app.model;

public class SkuInfo {
    public String days_zh;
    public String days_en;
    public String sku_id;
    public String price;
}
