package com.belrofen.chatinput.emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.style.ForegroundColorSpan;

/**
 * WeChat-style handling of @-mentions in the chat input: a mention is one span, and the delete
 * key removes it as a whole.
 */
public final class CopyWeChatEditText {

    /**
     * Marks an inserted "@name " mention in the input text.
     */
    public static class MentionSpan extends ForegroundColorSpan {
        public MentionSpan(int color) {
            super(color);
        }
    }

    private CopyWeChatEditText() {
    }

    /**
     * Called on a delete key press. If the cursor sits at the end of a mention (no selection),
     * the whole mention is deleted and true is returned so the key is consumed; otherwise false.
     */
    public static boolean KeyDownHelper(Editable text) {
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        if (start < 0 || start != end) {
            return false;
        }
        MentionSpan[] spans = text.getSpans(start, end, MentionSpan.class);
        for (MentionSpan span : spans) {
            if (text.getSpanEnd(span) == start) {
                int spanStart = text.getSpanStart(span);
                text.removeSpan(span);
                text.delete(spanStart, start);
                return true;
            }
        }
        return false;
    }
}
