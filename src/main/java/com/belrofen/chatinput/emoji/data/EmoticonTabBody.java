package com.belrofen.chatinput.emoji.data;

/**
 * One tab of the emoji panel's tab bar: its name, icon resource, type and selected state.
 */
public class EmoticonTabBody {
    private String name;
    private int image;
    private int type;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
