package com.belrofen.chatinput.emoji.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The chat input's text box. Besides text and emoji it holds @-mentions: each is inserted as one
 * CopyWeChatEditText.MentionSpan, and getAtIdMap() maps the mention text to the user id.
 */
public class EmoticonsEditText extends EditText {
    private final HashMap<String, Long> atIdMap = new HashMap<>();

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inserts "@name" at the cursor as a mention of the user with this id.
     */
    public void addSpan(String name, long id) {
        Editable text = getText();
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), start);
        text.replace(start, end, "@" + name);
        markMention(start, "@" + name, id);
    }

    /**
     * Replaces the "@" just typed before the cursor with a mention of the user with this id.
     */
    public void addSpanReplaceAt(String name, int id) {
        Editable text = getText();
        int cursor = getSelectionStart();
        int at = cursor > 0 && text.charAt(cursor - 1) == '@' ? cursor - 1 : -1;
        if (at < 0) {
            addSpan(name, id);
            return;
        }
        text.replace(at, at + 1, "@" + name);
        markMention(at, "@" + name, id);
    }

    private void markMention(int start, String mention, long id) {
        getText().setSpan(new CopyWeChatEditText.MentionSpan(Color.BLUE), start, start + mention.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + mention.length());
        atIdMap.put(mention, id);
    }

    /**
     * The mentions still in the text (mentions deleted since are dropped first).
     */
    public HashMap<String, Long> getAtIdMap() {
        Editable text = getText();
        HashMap<String, Long> present = new HashMap<>();
        for (CopyWeChatEditText.MentionSpan span : text.getSpans(0, text.length(), CopyWeChatEditText.MentionSpan.class)) {
            present.put(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString(), 0L);
        }
        Iterator<Map.Entry<String, Long>> it = atIdMap.entrySet().iterator();
        while (it.hasNext()) {
            if (!present.containsKey(it.next().getKey())) {
                it.remove();
            }
        }
        return atIdMap;
    }

    public void clearMap() {
        atIdMap.clear();
    }
}
