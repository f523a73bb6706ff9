/*
 * Declares an empty utility class with no members.
 */
package com.belrofen.db;

public class SafetyCodeDaoUtils {
}
