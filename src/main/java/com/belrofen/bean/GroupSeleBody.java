/*
 * Declares an empty class with no members, so only its type can carry meaning.
 */
package com.belrofen.bean;

public class GroupSeleBody {//群选择
}
