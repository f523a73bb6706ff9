/*
 * Declares an empty class with no fields or methods.
 */
package com.belrofen.Message;

public class MsgDBService {
}
