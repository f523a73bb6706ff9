package com.belrofen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrofen.bean.CharacterEnum;
import com.belrofen.bean.CharacterListBody;
import com.belrofen.db.bean.FriendBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ToolsUtils {

    /**
     * Password fields: only printable ASCII without spaces can be typed; anything else is dropped
     * with a toast in the screen centre.
     */
    public static void setToastInCenter(EditText editText) {
        addFilter(editText, "[\\x21-\\x7E]*", "不支持输入空格、中文或表情");
    }

    /**
     * Verification-code fields: only digits can be typed.
     */
    public static void setToastInCenterNumber(EditText editText) {
        addFilter(editText, "[0-9]*", "请输入数字");
    }

    private static void addFilter(final EditText editText, final String allowed, final String toast) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.subSequence(start, end).toString().matches(allowed)) {
                    return null;
                }
                ToastUtils.toastShowInCenter(editText.getContext(), toast);
                return "";
            }
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    public static boolean isNumber(String str) {
        return TextUtils.isDigitsOnly(str);
    }

    /**
     * A millisecond time stamp (as text) as "yyyy-MM-dd HH:mm:ss".
     */
    public static String stampToDate(String stamp) {
        return DateUtils.formatDateLongText(Long.parseLong(stamp));
    }

    public static <T> ArrayList<T> deepCopyList(List<T> list) {
        return new ArrayList<>(list);
    }

    public static void saveBitmapToSystem(Context context, Bitmap bitmap) {
        if (ImgUtil.saveImageToGallery(context, bitmap)) {
            ToastUtils.toast(context, "保存成功");
        } else {
            ToastUtils.toast(context, "保存失败");
        }
    }

    /**
     * Friends sorted by the pinyin of their shown name, each first letter preceded by a header
     * row (a FriendBean of type ITEM_TYPE_CHARACTER named by the letter); names not starting with
     * a letter go last under "#". characterList holds the header letters in order.
     */
    public static CharacterListBody handleContact(List<FriendBean> friends) {
        CharacterListBody body = new CharacterListBody();
        final List<String> pinyin = new ArrayList<>();
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < friends.size(); i++) {
            pinyin.add(Util.getPingYin(friends.get(i).getShowName()));
            order.add(i);
        }
        final ContactComparator comparator = new ContactComparator();
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return comparator.compare(pinyin.get(a), pinyin.get(b));
            }
        });
        for (int i : order) {
            String py = pinyin.get(i);
            String c = py.isEmpty() ? "#" : py.substring(0, 1).toUpperCase(Locale.ENGLISH);
            if (c.charAt(0) < 'A' || c.charAt(0) > 'Z') {
                c = "#";
            }
            if (!body.characterList.contains(c)) {
                body.characterList.add(c);
                FriendBean header = new FriendBean();
                header.setNickname(c);
                header.setType(CharacterEnum.ITEM_TYPE_CHARACTER.ordinal());
                body.resultList.add(header);
            }
            FriendBean friend = friends.get(i);
            friend.setType(CharacterEnum.ITEM_TYPE_CONTACT.ordinal());
            body.resultList.add(friend);
        }
        return body;
    }
}
