package com.belrofen.chatinput.messages;

import java.lang.ref.WeakReference;

/**
 * Links the chat screen to the voice rows: the newest voice holder registers itself, and the
 * screen stops playback through it (e.g. before recording). Playback itself is
 * MediaPlayerCotoller's.
 */
public class ViewHolderController {

    public interface ReplayVoiceListener {
        void replayVoice();

        void stopPlayVoice();
    }

    private static final ViewHolderController INSTANCE = new ViewHolderController();

    private WeakReference<ReplayVoiceListener> mReplayVoiceListener;

    private ViewHolderController() {
    }

    public static ViewHolderController getInstance() {
        return INSTANCE;
    }

    public void setReplayVoiceListener(ReplayVoiceListener listener) {
        mReplayVoiceListener = new WeakReference<>(listener);
    }

    public void stopPlayVoice() {
        ReplayVoiceListener listener = mReplayVoiceListener == null ? null : mReplayVoiceListener.get();
        if (listener != null) {
            listener.stopPlayVoice();
        }
    }
}
