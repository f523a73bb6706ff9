/*
 * Builds a vertical column of equal-height text cells, an up arrow first and then one cell per
 * given string, and forwards taps on them to a single listener set with setCharacterListener.
 */
package com.belrofen.components.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Alphabet side index of a contact list: an arrow (back to the top) over one entry per initial
 * letter; a tap reports the letter or the arrow to the CharacterClickListener.
 */
public class LetterView extends LinearLayout {
    private CharacterClickListener mListener;

    /**
     * Receives the tapped cell's own string, or clickArrow for the top cell.
     */
    public interface CharacterClickListener {
        void clickCharacter(String character);

        void clickArrow();
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setCharacterListener(CharacterClickListener listener) {
        mListener = listener;
    }

    /**
     * Clears old children first, so calling again with a new list replaces the column instead of
     * appending; the listener is read at tap time, so it may be set before or after this call.
     */
    public void initView(List<String> characters) {
        removeAllViews();
        TextView arrow = buildTextView("↑");
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickArrow();
                }
            }
        });
        addView(arrow);
        for (final String character : characters) {
            TextView tv = buildTextView(character);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.clickCharacter(character);
                    }
                }
            });
            addView(tv);
        }
    }

    private TextView buildTextView(String text) {
        TextView tv = new TextView(getContext());
        // Height 0 with weight 1 splits the column evenly: with 26 letters plus the arrow, each
        // cell gets a 27th of the height.
        tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12);
        tv.setText(text);
        return tv;
    }
}
