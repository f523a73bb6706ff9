/*
 * Re-renders emoji in an EditText after its text changes: from the change start to the end of the
 * text, old EmojiSpans are removed, then each match EmojiDisplay finds is converted to its hex
 * code point and handed to EmojiDisplay.emojiDisplay with offsets shifted back into the full text.
 */
package com.belrofen.chatinput.emoji;

import android.text.Spannable;
import android.widget.EditText;

import java.util.regex.Matcher;

public class EmojiFilter extends EmoticonFilter{
    /**
     * -1 marks unset; the font height is measured on the first call and reused.
     */
    private int emojiSize = -1;
    @Override
    public void filter(EditText editText, CharSequence text, int start,
                       int lengthBefore, int lengthAfter) {
        emojiSize = emojiSize==-1?EmoticonsKeyboardUtils.getFontHeight(editText):emojiSize;

        //比较消耗资源,可以做弱匹配.即只扫描改变的内容.
      clearSpan(editText.getText(),start,text.toString().length());
        Matcher localMatcher = EmojiDisplay.getMatcher(text.toString().substring(start, text.toString().length()));
        if(localMatcher!=null){
            while (localMatcher.find()) {
                String emoji = Integer.toHexString(Character.codePointAt(localMatcher.group(), 0));
                EmojiDisplay.emojiDisplay(editText.getContext(), editText.getText(),
                        emoji, emojiSize, start+localMatcher.start(), start+localMatcher.end());
            }
        }
    }

    private void clearSpan(Spannable s,int start,int end){
        if(start==end){
            return;
        }
        EmojiSpan emojiSpans[]=s.getSpans(start,end,EmojiSpan.class);
        for(int i = 0;i<emojiSpans.length;i++){
            s.removeSpan(emojiSpans[i]);
        }
    }
}
