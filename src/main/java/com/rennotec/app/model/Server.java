package com.rennotec.app.model;

/**
 * One VPN server as the API sends it; config_data is the encoded OpenVPN profile.
 */
public class Server {

    /**
     * Field names match the JSON keys, so renaming one stops it being parsed. A key absent from
     * the JSON leaves 0 or null, as with weight in CountryTest.
     */
    private String country_long;
    private String flag;
    private double lat;
    private double lon;
    private int type;
    private float weight;
    private String config_data;

    public String getCountryLong() {
        return country_long;
    }

    public String getFlag() {
        return flag;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getType() {
        return type;
    }

    public float getWeight() {
        return weight;
    }

    public String getConfigData() {
        return config_data;
    }
}
