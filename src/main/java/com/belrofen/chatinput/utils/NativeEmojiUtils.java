/*
 * Builds the GIF sticker catalogue from the app's bundled asset folders and measures sticker
 * images. getAsedirGif returns one flat list in which each group's header entry (type 1, a name
 * and an emojiType) is followed by that group's stickers. The same headers go into the caller's
 * map, keyed by emojiType. Recently sent stickers come from per-user preferences, and their URLs
 * are filled in from the cached name-to-URL map built by getAllGifMap. setGifWHL loads a sticker
 * with Glide and writes its size back onto the body before calling the callback.
 */
package com.belrofen.chatinput.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrofen.chatinput.emoji.EmojiBaseBean;
import com.belrofen.chatinput.emoji.FavoriteEmojiBody;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class NativeEmojiUtils {
    /**
     * Process-wide cache that maps a file name without ".gif" to its asset URL. It is filled on
     * the first getAllGifMap call that finds at least one file, and is never cleared.
     */
    private static ConcurrentHashMap<String, String> allGifMap = new ConcurrentHashMap<>();

    /**
     * 加载assets里的gif
     * @return 返回用assets文件夹下表情gif创建的EmojiBaseBean集合
     */
    public static List<EmojiBaseBean> getAsedirGif(Context mActivity, final ConcurrentHashMap<Integer, EmojiBaseBean> groupm) {
        List<EmojiBaseBean> emojiBaseBeans = new ArrayList<>();

        // Each array stays null if listing its folder fails, and a null array means that group is
        // skipped below.
        String[] clever = null;
        String[] pets = null;
        String[] adorable = null;
        String[] star = null;

        AssetManager am = mActivity.getAssets();
        // The folders are listed in this order, so an IOException keeps the arrays already listed
        // and leaves the rest null. For example, if "gif/clever" fails, only adorable is filled.
        try {
            adorable = am.list("gif/adorable");
            clever = am.list("gif/clever");
            pets = am.list("gif/pets");
            star = am.list("gif/star");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The preference key is the current user id followed by "recentlySendGif", so each user
        // keeps a separate recent list.
        String gifs = SPUtils.getString(SystemConfigure.getUserId() + "recentlySendGif");

        Gson gson = new Gson();

        // A null or empty stored string gives a null list, and the recent group is then left out.
        List<FavoriteEmojiBody> gifList = gson.fromJson(gifs, new TypeToken<List<FavoriteEmojiBody>>() {
        }.getType());

        //最近使用
        if (gifList != null && !gifList.isEmpty()) {
            // Header entries are told apart from stickers by type = 1. emojiType 3 marks the
            // recent group.
            FavoriteEmojiBody emojiBaseBean = new FavoriteEmojiBody();
            emojiBaseBean.type = 1;
            emojiBaseBean.name = "最近使用";
            emojiBaseBean.emojiType = 3;
            emojiBaseBeans.add(emojiBaseBean);
            // The caller's map gets the header under the same emojiType that the group's stickers
            // carry, overwriting any header already stored there.
            groupm.put(3, emojiBaseBean);

            // Entries whose gifName matches a bundled file get the local asset URL. Entries with
            // no name, or with an unknown name, keep the URL they were saved with.
            for (FavoriteEmojiBody favoriteEmojiBody : gifList) {
                if (!TextUtils.isEmpty(favoriteEmojiBody.gifName)
                        && getAllGifMap(mActivity).containsKey(favoriteEmojiBody.gifName)) {
                    favoriteEmojiBody.setEmojiUrl(getAllGifMap(mActivity).get(favoriteEmojiBody.gifName));
                }
            }
            // The recent stickers follow their header directly, in their stored order.
            emojiBaseBeans.addAll(gifList);
        }

        //宠物
        if (pets != null && pets.length > 0) {
            // Groups are appended in a fixed order: recent (3), pets (4), clever (6), adorable
            // (5), star (7). This list order differs from the numeric order of the emojiTypes.
            FavoriteEmojiBody petsEmojiBaseBean = new FavoriteEmojiBody();
            petsEmojiBaseBean.type = 1;
            petsEmojiBaseBean.name = "宠物";
            petsEmojiBaseBean.emojiType = 4;
            emojiBaseBeans.add(petsEmojiBaseBean);
            groupm.put(4, petsEmojiBaseBean);

            for (int i = 0; i < pets.length; i++) {
                FavoriteEmojiBody petsbean1 = new FavoriteEmojiBody();
                String url = "file:///android_asset/gif/pets/" + pets[i];
                // The name is the file name with every ".gif" removed, so "cat.gif" becomes "cat".
                // It matches the keys of getAllGifMap, which is how recent entries are resolved.
                petsbean1.gifName = pets[i].replace(".gif", "");
                petsbean1.setEmojiUrl(url);
                petsbean1.emojiType = 4;
                emojiBaseBeans.add(petsbean1);
            }
        }

        //乖巧
        if (clever != null && clever.length > 0) {
            // The same header-then-items pattern is repeated for the clever group, with emojiType
            // 6.
            FavoriteEmojiBody cleverEmojiBaseBean = new FavoriteEmojiBody();
            cleverEmojiBaseBean.type = 1;
            cleverEmojiBaseBean.name = "乖巧";
            cleverEmojiBaseBean.emojiType = 6;
            emojiBaseBeans.add(cleverEmojiBaseBean);
            groupm.put(6, cleverEmojiBaseBean);

            for (int i = 0; i < clever.length; i++) {
                FavoriteEmojiBody cleverbean1 = new FavoriteEmojiBody();
                String url = "file:///android_asset/gif/clever/" + clever[i];
                cleverbean1.gifName = clever[i].replace(".gif", "");
                cleverbean1.setEmojiUrl(url);
                cleverbean1.emojiType = 6;
                emojiBaseBeans.add(cleverbean1);
            }
        }

        //卖萌
        if (adorable != null && adorable.length > 0) {
            // The adorable group uses emojiType 5, although it is appended after clever.
            FavoriteEmojiBody adorableEmojiBaseBean = new FavoriteEmojiBody();
            adorableEmojiBaseBean.type = 1;
            adorableEmojiBaseBean.name = "卖萌";
            adorableEmojiBaseBean.emojiType = 5;
            emojiBaseBeans.add(adorableEmojiBaseBean);
            groupm.put(5, adorableEmojiBaseBean);

            for (int i = 0; i < adorable.length; i++) {
                FavoriteEmojiBody adorablebean1 = new FavoriteEmojiBody();
                String url = "file:///android_asset/gif/adorable/" + adorable[i];
                adorablebean1.gifName = adorable[i].replace(".gif", "");
                adorablebean1.setEmojiUrl(url);
                adorablebean1.emojiType = 5;
                emojiBaseBeans.add(adorablebean1);
            }
        }

        //明星
        if (star != null && star.length > 0) {
            // The star group uses emojiType 7 and is appended last.
            FavoriteEmojiBody starEmojiBaseBean = new FavoriteEmojiBody();
            starEmojiBaseBean.type = 1;
            starEmojiBaseBean.name = "明星";
            starEmojiBaseBean.emojiType = 7;
            emojiBaseBeans.add(starEmojiBaseBean);
            groupm.put(7, starEmojiBaseBean);

            for (int i = 0; i < star.length; i++) {
                FavoriteEmojiBody starbean1 = new FavoriteEmojiBody();
                String url = "file:///android_asset/gif/star/" + star[i];
                starbean1.gifName = star[i].replace(".gif", "");
                starbean1.setEmojiUrl(url);
                starbean1.emojiType = 7;
                emojiBaseBeans.add(starbean1);
            }
        }

        // If no preferences and no folders are found, the list is empty and the map is left
        // untouched.
        return emojiBaseBeans;
    }

    public static ConcurrentHashMap<String, String> getAllGifMap(Context mActivity) {

        // If no asset files were found, the map stays empty, so the folders are listed again on
        // every call.
        if (!allGifMap.isEmpty()) {//已缓存则不再重复读取
            return allGifMap;
        }

        String[] clever = null;
        String[] pets = null;
        String[] adorable = null;
        String[] star = null;

        AssetManager am = mActivity.getAssets();
        try {
            adorable = am.list("gif/adorable");
            clever = am.list("gif/clever");
            pets = am.list("gif/pets");
            star = am.list("gif/star");
        } catch (IOException e) {
            e.printStackTrace();
        }

        //宠物
        if (pets != null && pets.length > 0) {

            for (int i = 0; i < pets.length; i++) {

                String url = "file:///android_asset/gif/pets/" + pets[i];

                // All groups share one key space. A name that appears in several folders keeps the
                // URL of the folder written last, in the order pets, clever, adorable, star.
                allGifMap.put(pets[i].replace(".gif", ""), url);
            }
        }

        //乖巧
        if (clever != null && clever.length > 0) {
            for (int i = 0; i < clever.length; i++) {

                String url = "file:///android_asset/gif/clever/" + clever[i];

                allGifMap.put(clever[i].replace(".gif", ""), url);
            }
        }

        //卖萌
        if (adorable != null && adorable.length > 0) {

            for (int i = 0; i < adorable.length; i++) {

                String url = "file:///android_asset/gif/adorable/" + adorable[i];

                allGifMap.put(adorable[i].replace(".gif", ""), url);
            }
        }

        //明星
        if (star != null && star.length > 0) {
            for (int i = 0; i < star.length; i++) {

                String url = "file:///android_asset/gif/star/" + star[i];

                allGifMap.put(star[i].replace(".gif", ""), url);
            }
        }
        // The shared static instance is returned, not a copy.
        return allGifMap;
    }

    public static void setGifWHL(final Context context, final String fileHost, final FavoriteEmojiBody body, final SetGifWHLCallBack callBack) {
        String emojiUrl = body.getEmojiUrl();
        // Bundled asset URLs are used as they are. Any other URL is treated as relative and gets
        // fileHost prepended.
        if (!emojiUrl.startsWith("file:///android_asset/gif")) {
            emojiUrl = fileHost + emojiUrl;
        }

        // The sticker is loaded as a static bitmap, so the size comes from the decoded frame.
        Glide.with(context)
                .asBitmap()
                .load(emojiUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        body.with = resource.getWidth();
                        body.height = resource.getHeight();
                        // length is the decoded byte size. For example, a 100×80 ARGB_8888 bitmap
                        // has 400 row bytes, giving 32000.
                        body.length = resource.getRowBytes() * body.height;

                        // The callback runs only from onResourceReady, so a load that never
                        // produces a bitmap never calls it.
                        callBack.setSuccess();
                    }
                });
    }

    /**
     * Tells the caller that the with, height and length fields of the body have been filled in.
     */
    public interface SetGifWHLCallBack {
        void setSuccess();
    }
}
