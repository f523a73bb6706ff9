/*
 * Plain holder for a request's method, URL and post body, joinable into one labelled string.
 */
package com.belrofen.network.quic;

public class QuicRedirectBean {
    public String methods;
    public String url;
    public String postData;

    public String getSting(){

        return "methods:"+methods+"###url:"+url+"###postData:"+postData ;
    }
}
