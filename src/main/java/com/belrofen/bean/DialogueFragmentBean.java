/*
 * Declares an empty class with no fields or methods.
 */
package com.belrofen.bean;

public class DialogueFragmentBean {
}
