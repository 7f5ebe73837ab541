package com.norsadex.connect2mydoctorpatientbmh.Models;

/**
 * One tile of the hospital grid: the hospital's name, its address on the web and its logo.
 */
public class ShopCategory {

    public String name;
    public String url;
    public String logo;
}
