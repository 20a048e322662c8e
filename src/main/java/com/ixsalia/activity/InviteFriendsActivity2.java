/*
 * Shows a QR code for the current user's sign-up link. onCreate builds the link from
 * AppConfig.signUpUrl, the session's invite code and the merchant id, then calls createQRImage.
 * That method encodes the link with ZXing's QRCodeWriter into a bit matrix and turns the matrix
 * into a black-and-white bitmap. The bitmap is shown in the qrImage view.
 */
package com.ixsalia.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;

import java.util.Hashtable;

public class InviteFriendsActivity2 extends BaseActivity {

    private ImageView imageView;

    // 图片的高度和宽度
    private static final int QR_WIDTH = 150;
    /**
     * Size of both the requested matrix and the bitmap, so each matrix cell maps to exactly one
     * bitmap pixel.
     */
    private static final int QR_HEIGHT = 150;

    /**
     * 生成二维码
     */
    public void createQRImage(String url) {
        try {
            // 判断URL是否为空
            if (url == null || "".equals(url) || url.length() < 1) {
                // A null or empty url returns early and leaves the image view unchanged.
                return;
            }

            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // Encodes the URL text as UTF-8 bytes inside the QR code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // 使用设置的字符编码生成二维码
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // Row-major pixel buffer: pixel (x, y) sits at y * 150 + x, so (2, 1) is at index 152.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules are opaque black and unset modules are opaque white.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // A stride of QR_WIDTH matches the row layout used to fill the pixel array.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            imageView.setImageBitmap(bitmap);// 显示二维码

        } catch (WriterException u1) {
            // If encoding fails, the trace is printed and no image is set.
            u1.printStackTrace();
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite2);

        findViewById(R.id.back2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be assigned before createQRImage, which draws into this view.
        imageView = (ImageView) findViewById(R.id.qrImage);
        // The invite code is appended directly after signUpUrl, followed by "&merId=" and the
        // merchant id.
        String url = AppConfig.signUpUrl + UserSession.getInstance().getInviteCode() + "&merId=" + AppConfig.merchantId;
        createQRImage(url);
    }
}
