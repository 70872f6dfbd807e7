/*
 * Pairs a country name with its code string, stored as given.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Models;

public class CountryCodeModel {
    public String CountryName,CountryCode;

    public CountryCodeModel(String name,String code)
    {
        this.CountryName = name;
        this.CountryCode = code;
    }
}
