/*
 * Carries four delivery values behind plain getters and setters with no checks: latitude and
 * longitude kept as strings, a price as a double and an int flag IsYD. Fields not set stay null or
 * zero.
 */
package com.pellatra.mobile.model;

public class PeiSongModel {

    private String  Lat;
    private String  Lng;
    private double  PeiSongPrice;
    private int  IsYD;

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public double getPeiSongPrice() {
        return PeiSongPrice;
    }

    public void setPeiSongPrice(double peiSongPrice) {
        PeiSongPrice = peiSongPrice;
    }

    public int getIsYD() {
        return IsYD;
    }

    public void setIsYD(int isYD) {
        IsYD = isYD;
    }
}
