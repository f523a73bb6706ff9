/*
 * Holds an IP address with country, province and city names and their codes, all Strings stored
 * and returned exactly as set.
 */
package com.belrofen.bean;

public class IPInfoReqBody {
    /**
     * No field is parsed or validated, so the IP string and each code keep whatever format the
     * setter received, and unset fields stay null.
     */
    private String Ip;
    private String Country;
    private String CountryCode;
    private String Province;
    private String ProvinceCode;
    private String City;
    private String CityCode;

    public String getIp() {
        return Ip;
    }

    public void setIp(String ip) {
        Ip = ip;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        ProvinceCode = provinceCode;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }
}
