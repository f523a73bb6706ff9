package com.belrofen.network;

/**
 * The type of App's session field. The session itself is the cookie store in QuicMannger; this
 * class holds nothing.
 */
public class Session {
}
