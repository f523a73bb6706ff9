/*
 * Holds the styling of the list's rows. parse builds it once from the MessageList attributes,
 * falling back to density-scaled defaults, and MessageList hands it to the adapter, which applies
 * it to each row before a full bind. Only showReceiverDisplayName has a setter; every other value
 * is fixed once parse returns, and several getters return constants instead of attributes.
 */
package com.belrofen.chatinput.messages;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.belrofen.R;
import com.belrofen.chatinput.Style;

/**
 * Look of the chat list's rows, read from MessageList's XML attributes (the date padding is one
 * value, about a third of it vertically; name paddings, name width and line spacing are fixed).
 * Sizes are pixels, text sizes are sp (they go to TextView.setTextSize(float)).
 */
public class MessageListStyle extends Style {

    private int avatarWidth;
    private int avatarHeight;
    private float dateTextSize;
    private int dateTextColor;
    private int datePaddingLeft;
    private int datePaddingTop;
    private int datePaddingRight;
    private int datePaddingBottom;
    private int dateBgCornerRadius;
    private float displayNameTextSize;
    private int displayNameTextColor;
    private boolean showSenderDisplayName;
    private boolean showReceiverDisplayName;
    /**
     * Read as a plain float rather than a dimension, so it carries no unit; the default is 0.6.
     */
    private float bubbleMaxWidth;
    private int sendBubbleTextColor;
    private float sendBubbleTextSize;
    private int receiveBubbleTextColor;
    private float receiveBubbleTextSize;
    /**
     * Screen width in pixels, taken once when parse runs; nothing in this class updates it later.
     */
    private int windowWidth;

    /**
     * Private so that every instance comes from parse, which fills the fields; Style's constructor
     * receives the same context and attributes.
     */
    private MessageListStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MessageListStyle parse(Context context, AttributeSet attrs) {
        MessageListStyle style = new MessageListStyle(context, attrs);
        // density turns the dp defaults into pixels. scaledDensity also includes the user's font
        // scale, and it turns the sp defaults into pixels and the pixel text sizes back into sp.
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MessageList);
        style.avatarWidth = ta.getDimensionPixelSize(R.styleable.MessageList_avatarWidth, (int) (40 * density));
        style.avatarHeight = ta.getDimensionPixelSize(R.styleable.MessageList_avatarHeight, (int) (40 * density));
        // At scaledDensity 3.0 the default is (int)(12*3.0)=36 px, and 36/3.0 gives 12.0 sp; a 40
        // px attribute gives about 13.33 sp. The int cast truncates the default, so at 2.625 it
        // becomes 31 px, which gives about 11.81 sp.
        style.dateTextSize = ta.getDimensionPixelSize(R.styleable.MessageList_dateTextSize, (int) (12 * scaledDensity)) / scaledDensity;
        style.dateTextColor = ta.getColor(R.styleable.MessageList_dateTextColor, Color.WHITE);
        // One attribute sets all four sides, and top and bottom get a third of it by integer
        // division. The default 6 dp at density 2.0 gives 12 px for the sides and 4 px for top and
        // bottom; at density 1.5 it gives 9 px and 3 px.
        int datePadding = ta.getDimensionPixelSize(R.styleable.MessageList_datePadding, (int) (6 * density));
        style.datePaddingLeft = datePadding;
        style.datePaddingTop = datePadding / 3;
        style.datePaddingRight = datePadding;
        style.datePaddingBottom = datePadding / 3;
        style.dateBgCornerRadius = ta.getDimensionPixelSize(R.styleable.MessageList_dateBgCornerRadius, (int) (4 * density));
        style.displayNameTextSize = ta.getDimensionPixelSize(R.styleable.MessageList_displayNameTextSize, (int) (12 * scaledDensity)) / scaledDensity;
        style.displayNameTextColor = ta.getColor(R.styleable.MessageList_displayNameTextColor, Color.GRAY);
        // Both flags default to false, so names stay hidden unless the layout sets them.
        style.showSenderDisplayName = ta.getBoolean(R.styleable.MessageList_showSenderDisplayName, false);
        style.showReceiverDisplayName = ta.getBoolean(R.styleable.MessageList_showReceiverDisplayName, false);
        style.bubbleMaxWidth = ta.getFloat(R.styleable.MessageList_bubbleMaxWidth, 0.6f);
        style.sendBubbleTextColor = ta.getColor(R.styleable.MessageList_sendBubbleTextColor, Color.WHITE);
        style.sendBubbleTextSize = ta.getDimensionPixelSize(R.styleable.MessageList_sendBubbleTextSize, (int) (16 * scaledDensity)) / scaledDensity;
        style.receiveBubbleTextColor = ta.getColor(R.styleable.MessageList_receiveBubbleTextColor, Color.BLACK);
        style.receiveBubbleTextSize = ta.getDimensionPixelSize(R.styleable.MessageList_receiveBubbleTextSize, (int) (16 * scaledDensity)) / scaledDensity;
        // The TypedArray must not be read after recycle, so every attribute is read above this
        // call.
        ta.recycle();
        style.windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        return style;
    }

    public int getAvatarWidth() {
        return avatarWidth;
    }

    public int getAvatarHeight() {
        return avatarHeight;
    }

    public float getDateTextSize() {
        return dateTextSize;
    }

    public int getDateTextColor() {
        return dateTextColor;
    }

    public int getDatePaddingLeft() {
        return datePaddingLeft;
    }

    public int getDatePaddingTop() {
        return datePaddingTop;
    }

    public int getDatePaddingRight() {
        return datePaddingRight;
    }

    public int getDatePaddingBottom() {
        return datePaddingBottom;
    }

    public int getDateBgCornerRadius() {
        return dateBgCornerRadius;
    }

    public float getDisplayNameTextSize() {
        return displayNameTextSize;
    }

    public int getDisplayNameTextColor() {
        return displayNameTextColor;
    }

    public int getDisplayNamePaddingLeft() {
        return 0;
    }

    public int getDisplayNamePaddingTop() {
        return 0;
    }

    public int getDisplayNamePaddingRight() {
        return 0;
    }

    public int getDisplayNamePaddingBottom() {
        return 0;
    }

    public int getDisplayNameEmsNumber() {
        return 8;
    }

    public boolean getShowSenderDisplayName() {
        return showSenderDisplayName;
    }

    public boolean getShowReceiverDisplayName() {
        return showReceiverDisplayName;
    }

    /**
     * Changes the shared instance. MessageList passes this same object to the adapter, so rows
     * bound afterwards see the new value, while rows already on screen keep the old one until they
     * are bound again.
     */
    public void setShowReceiverDisplayName(boolean showReceiverDisplayName) {
        this.showReceiverDisplayName = showReceiverDisplayName;
    }

    public float getBubbleMaxWidth() {
        return bubbleMaxWidth;
    }

    public float getLineSpacingExtra() {
        return 0;
    }

    public float getLineSpacingMultiplier() {
        return 1.0f;
    }

    public int getSendBubbleTextColor() {
        return sendBubbleTextColor;
    }

    public float getSendBubbleTextSize() {
        return sendBubbleTextSize;
    }

    public int getReceiveBubbleTextColor() {
        return receiveBubbleTextColor;
    }

    public float getReceiveBubbleTextSize() {
        return receiveBubbleTextSize;
    }

    public int getWindowWidth() {
        return windowWidth;
    }
}
