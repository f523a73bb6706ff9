/*
 * Mutable holder for a selection flag, a name and an integer time.
 */
package com.belrofen.NavPackage;

public class SafetyCodeBean {
    public boolean isSelect;
    public String name;
    public int time;

    public SafetyCodeBean() {
    }
}
