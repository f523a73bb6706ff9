package com.belrofen.bean;

import java.io.Serializable;

/**
 * One row of the country picker: a country with its dialling code (e.g. "+86"), or a letter
 * header (type tells which, see CharacterEnum).
 */
public class CountryBean implements Serializable {
    private String name;
    private String code;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
