package com.belrofen.chatinput.listener;

import java.io.File;

/**
 * Events of the chat input's voice-record button.
 */
public interface RecordVoiceListener {
    void onStartRecord();

    /**
     * @param voiceFile the recorded file
     * @param duration  its length in seconds
     */
    void onFinishRecord(File voiceFile, int duration);

    void onCancelRecord();

    void onPreviewCancel();

    void onPreviewSend();
}
