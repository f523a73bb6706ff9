/*
 * Records a voice message while the button is held. Pressing asks the listener to pick the file
 * through onStartRecord, then starts an AMR-NB MediaRecorder. Moving the finger more than one
 * button height above the button marks the take for cancelling. Releasing either finishes it with
 * onFinishRecord, giving the file and whole seconds, or cancels it and deletes the file. mRecorder
 * is non-null only while recording, and each ending path releases it and restores the idle text.
 * Failures to start, or a stop that throws on finishing, are reported through onCancelRecord.
 */
package com.belrofen.chatinput.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.belrofen.chatinput.listener.RecordVoiceListener;

import java.io.File;
import java.io.IOException;

/**
 * Hold-to-talk button: pressing starts recording a voice message with the microphone
 * (MediaRecorder, AMR), releasing finishes it, and sliding up before releasing cancels it.
 * The listener's onStartRecord names the file through setVoiceFilePath.
 */
public class RecordVoiceButton extends Button {
    private static final String TEXT_IDLE = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_CANCEL = "松开手指，取消发送";

    private RecordVoiceListener mListener;
    private MediaRecorder mRecorder;
    /**
     * Kept after a take, so the next press reuses this file unless the listener names a new one.
     */
    private File mVoiceFile;
    private long mStartTime;
    private boolean mCancel;

    public RecordVoiceButton(Context context) {
        super(context);
        setText(TEXT_IDLE);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_IDLE);
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        mListener = listener;
    }

    /**
     * The next recording goes to dir/name.amr.
     */
    public void setVoiceFilePath(String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        mVoiceFile = new File(folder, name + ".amr");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the button's top. On a 120px button, y=-130 marks a cancel, but
                // y=-100 does not, and sliding back down clears the mark.
                mCancel = event.getY() < -getHeight();
                // If recording never started, the text stays idle.
                setText(mRecorder == null ? TEXT_IDLE : mCancel ? TEXT_CANCEL : TEXT_RECORDING);
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mCancel) {
                    cancelRecord();
                } else {
                    finishRecord();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // A system cancel of the touch always drops the take, whatever the finger
                // position.
                cancelRecord();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecord() {
        mCancel = false;
        // The listener runs first so it can call setVoiceFilePath before the file is read below.
        if (mListener != null) {
            mListener.onStartRecord();
        }
        // With no file, nothing records and mRecorder stays null, so the later release does
        // nothing.
        if (mVoiceFile == null) {
            return;
        }
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, then format, encoder and output file,
            // then prepare and start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = System.currentTimeMillis();
            setText(TEXT_RECORDING);
        } catch (IOException | RuntimeException e) {
            // Any setup failure frees the recorder and reports a cancel, so the listener isn't
            // left waiting for a finish.
            releaseRecorder();
            if (mListener != null) {
                mListener.onCancelRecord();
            }
        }
    }

    /**
     * Stops the recorder; returns false when nothing usable was recorded.
     */
    private boolean stopRecorder() {
        if (mRecorder == null) {
            return false;
        }
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when the recording is too short to hold any data.
            ok = false;
        }
        releaseRecorder();
        return ok;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        setText(TEXT_IDLE);
    }

    private void finishRecord() {
        if (mRecorder == null) {
            return;
        }
        // Duration is taken before stopping and truncated, so 2.9 s counts as 2.
        int seconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        boolean ok = stopRecorder();
        if (ok && mListener != null) {
            mListener.onFinishRecord(mVoiceFile, seconds);
        } else if (mListener != null) {
            mListener.onCancelRecord();
        }
    }

    private void cancelRecord() {
        if (mRecorder == null) {
            return;
        }
        stopRecorder();
        // The file is deleted only after the recorder has stopped writing to it.
        mVoiceFile.delete();
        if (mListener != null) {
            mListener.onCancelRecord();
        }
    }

    /**
     * Ends a recording in progress (the screen went away): it is dropped.
     */
    public void stopRecordEven() {
        // Does nothing when no recording is in progress.
        cancelRecord();
    }
}
