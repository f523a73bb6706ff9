/*
 * Serializable event with no fields; receivers can act only on its type.
 */
package com.belrofen.Message;

import java.io.Serializable;

public class ReloadSendQueueEvent implements Serializable {
    private static final long serialVersionUID = 1L;
}
