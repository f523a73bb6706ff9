package com.belrofen.components.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.utils.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

/**
 * Reads a user's QR code (the invite link ShareFrendActivity shows: "...|u~account|i~userId")
 * and returns the account (LOGINACOUNT) and whether it is a friend (ISFREND).
 * Stand-in for the camera preview: the frame is the image at the intent's data Uri or, without
 * one, an image the user picks; zxing decodes it.
 */
public class CaptureActivity extends Activity {
    public static final String LOGINACOUNT = "loginAccount";
    public static final String ISFREND = "isFriend";
    private static final int REQUEST_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            decode(getIntent().getData());
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decode(data.getData());
        } else {
            finish();
        }
    }

    private void decode(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            String account = readAccount(result.getText());
            if (account == null) {
                ToastUtils.toast(this, "无法识别的二维码");
                finish();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(LOGINACOUNT, account);
            intent.putExtra(ISFREND, FriendBeanDaoUtils.findByLoginCount(account) != null);
            setResult(RESULT_OK, intent);
        } catch (NotFoundException e) {
            ToastUtils.toast(this, "未发现二维码");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toast(this, "无法识别的二维码");
        }
        finish();
    }

    /**
     * The account is the value of the "u~" field of the "|"-separated invite text.
     */
    private static String readAccount(String text) {
        for (String field : text.split("\\|")) {
            if (field.startsWith("u~")) {
                return field.substring(2);
            }
        }
        return null;
    }
}
