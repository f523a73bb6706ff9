/*
 * Builds the whole input bar in code: a horizontal row of controls and, below it, a fixed-height
 * frame that stacks the emoji panel and a four-column menu grid, with only one of them shown at a
 * time. Every button goes through the screen's OnMenuClickListener first. Where that returns a
 * boolean, the view changes its own state (record button, open panel, burn icon, cleared text)
 * only when the result is true. Touching the text box closes the frame so the soft keyboard can
 * take its place, and opening a panel hides the keyboard. Emoji picked in the panel are inserted
 * at the cursor and saved, newest first, in a short list in preferences.
 */
package com.belrofen.chatinput;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrofen.R;
import com.belrofen.chatinput.emoji.Constants;
import com.belrofen.chatinput.emoji.EmojiBaseBean;
import com.belrofen.chatinput.emoji.EmojiBean;
import com.belrofen.chatinput.emoji.EmojiFlatView;
import com.belrofen.chatinput.emoji.FavoriteEmojiBody;
import com.belrofen.chatinput.emoji.listener.EmoticonClickListener;
import com.belrofen.chatinput.emoji.widget.EmoticonsEditText;
import com.belrofen.chatinput.emoji.widget.EmotionsTabView;
import com.belrofen.chatinput.listener.OnClickEditTextListener;
import com.belrofen.chatinput.listener.OnKeyboarListener;
import com.belrofen.chatinput.listener.OnMenuClickListener;
import com.belrofen.chatinput.listener.RecordVoiceListener;
import com.belrofen.chatinput.record.RecordVoiceButton;
import com.belrofen.utils.SPUtils;

import java.util.List;

/**
 * The chat's input bar: a row with the voice/keyboard switch, the text box (or the hold-to-talk
 * button), the emoji switch, the send button and "+"; below it a panel (as high as the soft
 * keyboard) that holds either the emoji panel or the menu (gallery, camera, shoot, video, card,
 * burn after reading). What each action does is up to the screen's OnMenuClickListener.
 */
public class ChatInputView extends LinearLayout {

    /**
     * A favourite GIF was long-pressed in the emoji panel: the screen may offer to remove it.
     */
    public interface EmojiHandleListener {
        /**
         * Receives the favourite GIF reported through deleEmoji. The view does not remove it by
         * itself: the screen decides, and it can call deleFavoriteEmoji on this view to remove it.
         */
        void deleFavoriteEmoji(FavoriteEmojiBody gifData);
    }

    /**
     * The emoji last used, newest first, comma separated (read by EmojiFlatView).
     */
    private static final String KEY_USED_EMOJI = "Used_Emoji";
    /**
     * Maximum length of the stored used-emoji list, counting the new emoji; saveUsedEmoji drops
     * older entries beyond it.
     */
    private static final int MAX_USED_EMOJI = 8;

    /**
     * Shares the bar with mRecordVoiceButton; showRecordButton keeps exactly one of the two
     * visible.
     */
    private final EmoticonsEditText mInput;
    private final RecordVoiceButton mRecordVoiceButton;
    private final TextView mVoiceSwitch;
    private final Button mSendBtn;
    private final ImageView mBurnBtn;
    /**
     * Parent of both panels. Its visibility alone tells whether a panel is open, and getMenuState
     * reports it.
     */
    private final FrameLayout mMenuContainer;
    private final LinearLayout mEmojiPanel;
    private final GridLayout mMenuPanel;
    private final EmojiFlatView mEmojiFlatView;

    private OnMenuClickListener mMenuClickListener;
    private OnClickEditTextListener mOnClickEditTextListener;
    private OnKeyboarListener mOnKeyboarListener;
    private EmojiHandleListener mEmojiHandleListener;
    /**
     * The burn-after-reading state as last accepted by the screen. It starts false and flips only
     * when switchToBurn returns true.
     */
    private boolean mBurn;

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F7F7F7"));
        // Sizes below are given in dp and converted with the screen density, e.g. the 6 dp padding
        // is 12 px at density 2.0.
        float d = context.getResources().getDisplayMetrics().density;
        int pad = (int) (6 * d);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mVoiceSwitch = textButton(context, "语音");
        bar.addView(mVoiceSwitch, wrap());
        mInput = new EmoticonsEditText(context);
        mInput.setMaxLines(4);
        // Width 0 with weight 1 lets the text box take the width the other controls leave free.
        // The record button gets the same params, so swapping the two keeps the layout.
        bar.addView(mInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mRecordVoiceButton = new RecordVoiceButton(context);
        // Hidden at first, so the bar opens in text mode.
        mRecordVoiceButton.setVisibility(GONE);
        bar.addView(mRecordVoiceButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView emojiSwitch = new ImageView(context);
        emojiSwitch.setImageResource(R.mipmap.aurora_menuitem_emoji);
        emojiSwitch.setPadding(pad, 0, pad, 0);
        bar.addView(emojiSwitch, new LayoutParams((int) (40 * d), (int) (28 * d)));
        mBurnBtn = new ImageView(context);
        mBurnBtn.setImageResource(R.mipmap.icon_burn_not);
        mBurnBtn.setPadding(pad, 0, pad, 0);
        bar.addView(mBurnBtn, new LayoutParams((int) (40 * d), (int) (28 * d)));
        mSendBtn = new Button(context);
        mSendBtn.setText("发送");
        bar.addView(mSendBtn, wrap());
        TextView more = textButton(context, "+");
        bar.addView(more, wrap());

        mMenuContainer = new FrameLayout(context);
        mMenuContainer.setVisibility(GONE);
        // 240 dp is the default height until setMenuContainerHeight supplies the keyboard's
        // height.
        addView(mMenuContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * d)));

        mEmojiPanel = new LinearLayout(context);
        mEmojiPanel.setOrientation(VERTICAL);
        mEmojiFlatView = new EmojiFlatView(context);
        mEmojiPanel.addView(mEmojiFlatView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final EmotionsTabView tabView = new EmotionsTabView(context, null);
        mEmojiPanel.addView(tabView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * d)));
        mMenuContainer.addView(mEmojiPanel);

        mMenuPanel = new GridLayout(context);
        // With four columns, the five menu items fill one row and put the fifth item on a second
        // row.
        mMenuPanel.setColumnCount(4);
        mMenuPanel.setPadding(pad, pad, pad, pad);
        mMenuContainer.addView(mMenuPanel);
        // Each menu item only forwards to the listener, so with no listener set, taps do nothing.
        addMenuItem(context, "相册", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuClickListener != null) {
                    mMenuClickListener.switchToGalleryMode();
                }
            }
        });
        addMenuItem(context, "拍照", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuClickListener != null) {
                    mMenuClickListener.switchToCameraMode();
                }
            }
        });
        addMenuItem(context, "拍摄", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuClickListener != null) {
                    mMenuClickListener.switchToShootMode();
                }
            }
        });
        addMenuItem(context, "视频", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuClickListener != null) {
                    mMenuClickListener.switchToVideoMode();
                }
            }
        });
        addMenuItem(context, "名片", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuClickListener != null) {
                    mMenuClickListener.switchToCardMode();
                }
            }
        });
        mVoiceSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle. When the record button is showing, a tap returns to the text
                // box without asking the listener. Switching to voice needs switchToMicrophoneMode
                // to return true.
                if (mRecordVoiceButton.getVisibility() == VISIBLE) {
                    showRecordButton(false);
                } else if (mMenuClickListener != null && mMenuClickListener.switchToMicrophoneMode()) {
                    // Voice mode closes any open panel and hides the keyboard.
                    dismissMenuLayout();
                    hideSoftInput();
                    showRecordButton(true);
                }
            }
        });
        emojiSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves voice mode first so the text box that receives the emoji is visible, then
                // opens the emoji panel and reports that it is shown.
                if (mMenuClickListener != null && mMenuClickListener.switchToEmojiMode()) {
                    showRecordButton(false);
                    showPanel(mEmojiPanel);
                    if (mOnKeyboarListener != null) {
                        mOnKeyboarListener.onEmotionShow();
                    }
                }
            }
        });
        mBurnBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested state goes to the screen, and the flag and icon change only when
                // the screen returns true; a refused request leaves both unchanged.
                if (mMenuClickListener != null && mMenuClickListener.switchToBurn(!mBurn)) {
                    mBurn = !mBurn;
                    mBurnBtn.setImageResource(mBurn ? R.mipmap.icon_burn : R.mipmap.icon_burn_not);
                }
            }
        });
        mSendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text box is cleared only when the screen accepts the message; on false the
                // typed text stays for another try.
                if (mMenuClickListener != null && mMenuClickListener.onSendTextMessage(mInput.getText())) {
                    mInput.setText("");
                }
            }
        });
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping "+" while the menu grid is the open panel closes it. Otherwise, even
                // when the emoji panel is open, it switches the frame to the menu, because
                // showPanel has set the grid to GONE in that case.
                if (mMenuPanel.getVisibility() == VISIBLE && mMenuContainer.getVisibility() == VISIBLE) {
                    dismissMenuLayout();
                } else {
                    showRecordButton(false);
                    showPanel(mMenuPanel);
                }
            }
        });
        mInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on finger-up only. Returning false lets the EditText still handle the
                // touch, so it takes focus as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The panel closes as the keyboard comes up, so the two are not stacked.
                    dismissMenuLayout();
                    if (mOnClickEditTextListener != null) {
                        mOnClickEditTextListener.onTouchEditText();
                    }
                    if (mOnKeyboarListener != null) {
                        mOnKeyboarListener.onKeyBoardShow();
                    }
                }
                return false;
            }
        });

        mEmojiFlatView.setListener(new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(EmojiBaseBean emoticon, int actionType, boolean isDelBtn) {
                // The delete key is sent as a down and up KEYCODE_DEL pair, so the text box
                // removes the text before the cursor just as a key press would.
                if (isDelBtn) {
                    mInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    mInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                } else if (actionType == Constants.EMOTICON_CLICK_TEXT) {
                    String emoji = ((EmojiBean) emoticon).emoji;
                    // A missing selection (-1) is clamped to 0, and end is kept no smaller than
                    // start. Selected text is replaced by the emoji; otherwise the emoji is
                    // inserted at the cursor.
                    int start = Math.max(mInput.getSelectionStart(), 0);
                    int end = Math.max(mInput.getSelectionEnd(), start);
                    mInput.getText().replace(start, end, emoji);
                    saveUsedEmoji(emoji);
                } else if (actionType == Constants.EMOTICON_CLICK_INGIF && mMenuClickListener != null) {
                    mMenuClickListener.sendInGifEmoji((FavoriteEmojiBody) emoticon);
                }
            }

            @Override
            public void deleEmoji(FavoriteEmojiBody body) {
                if (mEmojiHandleListener != null) {
                    mEmojiHandleListener.deleFavoriteEmoji(body);
                }
            }
        });
        // The tab row and the emoji list follow each other. Tapping a tab shows that type in the
        // list, and scrolling the list passes the item on screen to the tab row.
        tabView.setClickCallBack(new EmotionsTabView.ItemClickCallBack() {
            @Override
            public void clickType(int type) {
                mEmojiFlatView.showTypeEmoji(type);
            }
        });
        mEmojiFlatView.setCallListener(new EmojiFlatView.ScrollCallListener() {
            @Override
            public void scrollBody(EmojiBaseBean emoticon) {
                tabView.setScrollBody(emoticon);
            }
        });
    }

    private static TextView textButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void addMenuItem(Context context, String text, OnClickListener listener) {
        TextView item = textButton(context, text);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(listener);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        // Weight 1 on the column spec splits the row width equally among the four columns.
        lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        mMenuPanel.addView(item, lp);
    }

    private static LayoutParams wrap() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showRecordButton(boolean show) {
        mRecordVoiceButton.setVisibility(show ? VISIBLE : GONE);
        mInput.setVisibility(show ? GONE : VISIBLE);
        mVoiceSwitch.setText(show ? "键盘" : "语音");
    }

    /**
     * Hides the keyboard before showing the frame so both do not claim the space below the bar;
     * only the given panel is made visible.
     */
    private void showPanel(View panel) {
        hideSoftInput();
        mEmojiPanel.setVisibility(panel == mEmojiPanel ? VISIBLE : GONE);
        mMenuPanel.setVisibility(panel == mMenuPanel ? VISIBLE : GONE);
        mMenuContainer.setVisibility(VISIBLE);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
    }

    /**
     * Rebuilds the list with the new emoji first, then keeps the old entries in order, skipping
     * blanks and any copy of the new emoji, up to MAX_USED_EMOJI entries. Example: old "a,b,c"
     * with new "b" gives "b,a,c".
     */
    private void saveUsedEmoji(String emoji) {
        StringBuilder used = new StringBuilder(emoji);
        int count = 1;
        // An empty preference splits into one empty string, which the isEmpty test skips.
        for (String old : SPUtils.getString(KEY_USED_EMOJI, "").split(",")) {
            if (!TextUtils.isEmpty(old) && !old.equals(emoji) && count < MAX_USED_EMOJI) {
                used.append(',').append(old);
                count++;
            }
        }
        SPUtils.putString(KEY_USED_EMOJI, used.toString());
    }

    public EmoticonsEditText getInputView() {
        return mInput;
    }

    public RecordVoiceButton getRecordVoiceButton() {
        return mRecordVoiceButton;
    }

    public Button getSendBtn() {
        return mSendBtn;
    }

    /**
     * VISIBLE while the emoji or menu panel is open.
     */
    public int getMenuState() {
        // Returns VISIBLE or GONE, the only two values this class ever sets on the frame.
        return mMenuContainer.getVisibility();
    }

    /**
     * Only hides the frame. The panel last shown inside it stays set, and the next open through
     * showPanel picks a panel again.
     */
    public void dismissMenuLayout() {
        mMenuContainer.setVisibility(GONE);
    }

    /**
     * The panel takes the soft keyboard's height (0, not yet measured, keeps the default).
     */
    public void setMenuContainerHeight(int height) {
        if (height > 0) {
            // The params exist because the constructor added the frame with explicit LayoutParams;
            // setting them again makes the view lay out with the new height.
            ViewGroup.LayoutParams lp = mMenuContainer.getLayoutParams();
            lp.height = height;
            mMenuContainer.setLayoutParams(lp);
        }
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        mMenuClickListener = listener;
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        // The record listener is kept by the button itself, not by this view.
        mRecordVoiceButton.setRecordVoiceListener(listener);
    }

    public void setOnClickEditTextListener(OnClickEditTextListener listener) {
        mOnClickEditTextListener = listener;
    }

    public void setOnKeyboarListener(OnKeyboarListener listener) {
        mOnKeyboarListener = listener;
    }

    public void setEmojiHandleListener(EmojiHandleListener listener) {
        mEmojiHandleListener = listener;
    }

    /**
     * Favourite GIFs live in the emoji list; this overload and the single-item one below forward
     * to it.
     */
    public void setFavoriteGifData(List<FavoriteEmojiBody> list) {
        mEmojiFlatView.addFavoriteData(list);
    }

    public void setFavoriteGifData(FavoriteEmojiBody favorite) {
        mEmojiFlatView.addFavoriteData(favorite);
    }

    public void deleFavoriteEmoji(FavoriteEmojiBody body) {
        mEmojiFlatView.deleFavoriteEmoji(body);
    }

    public boolean isFavorite(String url) {
        return mEmojiFlatView.isFavorite(url);
    }

    /**
     * Forwards to the emoji list, which keeps the recent GIFs itself.
     */
    public void saveRecentGif() {
        mEmojiFlatView.saveRecentGif();
    }
}
