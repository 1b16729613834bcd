/*
 * Flat data holder for one card's details; every field is public with no initializer, so strings
 * start null, numbers zero and flags false.
 */
package com.pellatra.mobile.entities;

public class CardItem {

  public String mcardid;
  public String mcardaddtime;
  public String mcardno;
  public String mcardmemtruename;
  public int mcardlevel;
  public int mcardgroupid;
  public String mcardgroupname;
  public String mcardphone;
  public double mcardmoney;
  public double mcardchongzhimoney;
  public double mcardzengsongmoney;
  public boolean mcardifchongzhi;
  public boolean mcardifjifen;
  public boolean mcardifenable;
  public String mcardmemberid;
  public String cardShowName;
}
