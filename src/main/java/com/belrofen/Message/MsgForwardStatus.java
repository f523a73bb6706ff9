package com.belrofen.Message;

/**
 * Msg ForwardStatus
 *
 */
public interface MsgForwardStatus {
    /**
     * Used as a flag: 0 means not forwarded, 1 means forwarded.
     */
    int NoForward = 0;
    int Forward = 1;
}
