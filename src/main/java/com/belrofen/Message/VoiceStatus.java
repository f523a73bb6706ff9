/*
 * Integer constants for voice read state and call mode.
 */
package com.belrofen.Message;

/**
 * 语音状态
 */
public interface VoiceStatus {
    int Unread = 1;
    int Read = 2;
    int tel_group = 11;//群聊模式
    int tel_private = 12;//私聊模式
}
