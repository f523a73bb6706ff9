package com.belrofen.chatinput.model;

/**
 * Kind of a FileItem.
 */
public enum Type {
    File,
    Image,
    Video
}
