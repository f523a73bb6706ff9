/*
 * Declares four private String fields with no accessors or constructor of its own.
 */
package com.belrofen.bean;

public class ClientLogReqBody {
    private String jsonLogitems;
    private String CheckCode;
    private String NewPassword;
    private String NewPassword2;
}
