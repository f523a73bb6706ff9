package com.belrofen.voip;

/**
 * One access point of the VoIP/websocket service for a country and region (read by Gson from
 * the server's list): uri is the websocket address, api the VoIP web API.
 */
public class VoipAccessEndpoint {
    private String country;
    private String region;
    private String uri;
    private String api;

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getUri() {
        return uri;
    }

    public String getApi() {
        return api;
    }
}
