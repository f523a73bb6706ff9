package com.belrofen.chatinput.commons;

import android.widget.ImageView;

/**
 * Supplied by the chat screen: loads avatars, images and video covers into the list's views.
 */
public interface ImageLoader {

    void loadAvatarImage(ImageView avatarImageView, String string);

    void loadImage(ImageView imageView, String string);

    void loadVideo(ImageView imageCover, String uri);
}
