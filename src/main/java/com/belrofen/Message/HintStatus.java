/*
 * Integer codes for a message's hint flag and hint kind.
 */
package com.belrofen.Message;

/**
 * Msg HintStatus
 *
 */
public interface HintStatus {
    int Is_Hint = 1;
    int Not_Hint = 0;
    int Hint_Type_Recall = 10;//撤回
    int Hint_Type_Encry = 98;
}
