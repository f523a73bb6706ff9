/*
 * Lists six item kinds; their declaration order fixes each ordinal, from 0 to 5.
 */
package com.belrofen.bean;

public enum CharacterEnum {
    ITEM_TYPE_CHARACTER,
    ITEM_TYPE_CONTACT,
    ITEM_TYPE_ADD,
    ITEM_TYPE_GROUPCHAT,
    ITEM_TYPE_SERVICE,
    ITEM_TYPE_GROUP_NOTICE;
}
