/*
 * Pairs a UID with one WaiMaiTemp, held by reference.
 */
package com.pellatra.mobile.entities;

public class WaiMaiF {

    public String UID;
    public WaiMaiTemp waiMaiTemp;
}
