package com.velmedex.cloudcamera.InputMoney;

/**
 * A bank of the payment list: its code, name and logo (drawable id).
 */
public class Objbank {

    private String code;

    private String name;

    private int logoBank;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getLogoBank() { return logoBank; }

    public void setLogoBank(int logoBank) { this.logoBank = logoBank; }
}
