/*
 * Turns plain chat text into clickable links. Three scanners find URLs, mobile numbers (regex plus
 * a GeoUtil check) and landline numbers. Each distinct match becomes one SpanObject per
 * occurrence, holding the text, its start index and a type (1 URL, 2 mobile, 3 landline).
 * setTextStyle merges these lists and attaches a ClickableSpan per entry that colors and
 * underlines it, opening a browser view for type 1 when tapped and the dialer otherwise. Null or
 * empty text yields no spans. isPhoneNumberValid is a separate format check.
 */
package com.belrofen.chatinput.oneclick;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.belrofen.R;
import com.belrofen.chatinput.SpanObject;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.utils.GeoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
    /**
     * 获取文本中的链接地址
     */
    private static List<SpanObject> getUrlContent(String msg) {
        List<SpanObject> list = new ArrayList<>();
        if (TextUtils.isEmpty(msg)) return list;
        // Compiled on every call: an optional http or https scheme, a host part and an optional
        // path in which commas, semicolons and CJK characters end the match.
        Pattern pattern = Pattern.compile("(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?"
                + "([.][a-z0-9]{0,}+|/?)");// 文本链接url
        // 不能带有汉字，分号，逗号
        Matcher matcher = pattern.matcher(msg);
        while (matcher.find()) {
            boolean isGoOn = true;
            String url = matcher.group(); //获取链接地址
            // A text already seen was already expanded into every occurrence, so handling it again
            // would add duplicate spans.
            for (SpanObject oldNet : list) { //去重
                if (oldNet.getMsg().equals(url)) {
                    isGoOn = false;
                    break;
                }
            }
            if (!isGoOn) continue;
            searchAddAllIndex(url, msg, list, 1); //可能多次出现，添加判断条件
        }
        return list;
    }

    /**
     * 获取电话号码
     */
    private static List<SpanObject> getMovePhone(Context context, String msg) {
        List<SpanObject> list = new ArrayList<>();
        if (TextUtils.isEmpty(msg)) return list;
        // Loose candidate: an optional plus, then 7 to 16 digits, dashes or whitespace. GeoUtil
        // decides which candidates count as numbers.
        Pattern pattern = Pattern.compile("\\+{0,1}[0-9-\\s]{7,16}");// 文本链接手机号码;
        Matcher matcher = pattern.matcher(msg);
        while (matcher.find()) {
            boolean isGoOn = true;
            String movePhone = matcher.group();
            if (!GeoUtil.checkPhoneNumber(context, movePhone)) {
                //工具类未识别
                continue;
            }
            for (SpanObject luntMovePhone : list) { //去重
                if (luntMovePhone.getMsg().equals(movePhone)) {
                    isGoOn = false;
                    break;
                }
            }
            if (!isGoOn) continue;
            searchAddAllIndex(movePhone, msg, list, 2); //可能多次出现，添加判断条件
        }
        return list;
    }

    /**
     * 获取电话号码
     */
    private static List<SpanObject> getCellPhone(String msg) {
        List<SpanObject> list = new ArrayList<>();
        if (TextUtils.isEmpty(msg)) return list;
        // Example: 010-12345678 fits the first alternative (0 plus two digits, then eight digits)
        // and 0123-1234567 fits the second. Either may carry a dash and up to four extension
        // digits.
        Pattern pattern = Pattern.compile("(0\\d{2}-\\d{8}(-\\d{1,4})?)|(0\\d{3}-\\d{7,8}(-\\d{1,4})?)");// 文本链接座机号码;
        Matcher matcher = pattern.matcher(msg);
        while (matcher.find()) {
            boolean isGoOn = true;
            String cellPhone = matcher.group();
            for (SpanObject luntCellPhone : list) { //去重
                if (luntCellPhone.getMsg().equals(cellPhone)) {
                    isGoOn = false;
                    break;
                }
            }
            if (!isGoOn) continue;
            searchAddAllIndex(cellPhone, msg, list, 3); //可能多次出现，添加判断条件
        }
        return list;
    }

    /**
     * 查找出某个特定字符的所有坐标索引
     */
    private static void searchAddAllIndex(String label, String msg, List<SpanObject> list, int type) {
        // Advancing by one instead of by the label length also finds overlapping occurrences, e.g.
        // label "aa" in "aaa" yields positions 0 and 1. Plain substring search also records the
        // label where it sits inside longer text.
        int index = msg.indexOf(label);
        while (index != -1) {
            SpanObject spanObject = new SpanObject(label, index, type);
            list.add(spanObject);
            index = index + 1; //前进继续查找
            index = msg.indexOf(label, index);
        }
    }

    /**
     * 添加Textview的点击事件
     */
    public static void setTextStyle(Context context, TextView textView, String msg, int sendOrReceive) {
        // The lists are merged unsorted, so text that matches more than one scanner can get more
        // than one span over the same characters.
        List<SpanObject> list = new ArrayList<>();
        list.addAll(getUrlContent(msg));
        list.addAll(getMovePhone(context, msg));
        list.addAll(getCellPhone(msg)); //添加特别字符都这里,格式详见SpanObject类
        if (!list.isEmpty()) {
            SpannableString spannableString = new SpannableString(msg);
            //开始循环添加事件
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            for (int i = 0; i < list.size(); i++) {
                final SpanObject object = list.get(i);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // 设置字体颜色
                        if (sendOrReceive == IMessage.MessageType.SEND_TEXT.ordinal()) {
                            ds.setColor(Color.WHITE);
                        } else {
                            ds.setColor(context.getResources().getColor(R.color.color_3f80dc));
                        }
                        // 设置下划线
                        ds.setUnderlineText(true);
                    }
                    @Override
                    public void onClick(View widget) {
                        switch (object.getType()) {
                            case 1:
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                String http = object.getMsg();
                                if (!TextUtils.isEmpty(http) && !http.startsWith("http")) {
                                    http = "http://" + http;
                                }
                                Uri content_url = Uri.parse(http);
                                intent.setData(content_url);
                                context.startActivity(intent);
                                break;
                            case 2:
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + object.getMsg());
                                dialIntent.setData(data);
                                context.startActivity(dialIntent);
                                break;
                            // Type 3 landline numbers land here and open the dialer just as type 2
                            // does.
                            default:
                                Intent dialIntent1 = new Intent(Intent.ACTION_DIAL);
                                Uri data1 = Uri.parse("tel:" + object.getMsg());
                                dialIntent1.setData(data1);
                                context.startActivity(dialIntent1);
                                break;
                        }
                    }
                }, object.getPosition(), object.getPosition() + object.getMsg().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        } else {
            textView.setText(msg);
        }
    }

    //验证是否是电话或者手机号
    public static boolean isPhoneNumberValid(String phoneNumber) {
        // Accepts 11 digits grouped 3-3-5 or 3-4-4, with optional parentheses around the first
        // three, an optional space or dash after them and an optional dash before the last group.
        // For example, (123) 4567-8901 passes the second pattern.
        Matcher mPhone1 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[-]?(\\d{5})$").matcher(phoneNumber);
        Matcher mPhone2 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{4})[-]?(\\d{4})$").matcher(phoneNumber);
        return mPhone1.matches() || mPhone2.matches();
    }

}
