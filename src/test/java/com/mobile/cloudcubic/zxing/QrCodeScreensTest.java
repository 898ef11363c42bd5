/*
 * Opens the two QR code screens and reads their images back with ZXing's QRCodeReader, so the
 * assertions check the encoded link rather than pixels. The recommend screen is reached from
 * RecommendedFriendsActivity after a scripted getuserinfo answer that supplies the displayed name.
 * The group screen is built directly from an intent carrying the group id.
 */
package com.mobile.cloudcubic.zxing;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.push.RecommendedFriendsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's QR code (recommend a friend) and a group's QR code, read back with a QR reader. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeScreensTest {
    @Rule public Backend backend = new Backend();

    /**
     * Copies the ImageView's bitmap row by row into an int array with stride equal to its width,
     * wraps it as RGB luminance and binarizes it with HybridBinarizer before decoding. The
     * drawable must be a BitmapDrawable for the cast to hold, and the reader throws if it finds no
     * QR code.
     */
    private static String decode(ImageView code) throws Exception {
        Bitmap b = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void recommendByQrCodeShowsTheUsersShareLinkAndName() throws Exception {
        signIn();
        backend.answer("mobileHandle/users/UsersInfo.ashx", "getuserinfo", q("{'status':200,'RealName':'王小明','Avatars':''}"));
        RecommendedFriendsActivity friends = open(RecommendedFriendsActivity.class, null);
        click(friends, R.id.qrcode_cust);
        ShowCodeActivity code = follow(friends, ShowCodeActivity.class);
        waitShows(code, "二维码推荐", "王小明", "注册云立方");
        // The decoded link ends with the signed-in user's phone number.
        assertEquals("http://www.share.example/q/13800000003", decode((ImageView) code.findViewById(R.id.code_img)));
    }

    @Test
    public void groupCodeHoldsTheGroup() throws Exception {
        // The group id G7 must show up both in the 群号 text and at the end of the encoded link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupCodeActivity.class)
                .putExtra("mGroupId", "G7").putExtra("portrait", "").putExtra("data", data("num", 2));
        GroupCodeActivity code = Robolectric.buildActivity(GroupCodeActivity.class, intent).setup().get();
        waitShows(code, "群二维码", "群号：G7", "加入该群");
        assertEquals("http://www.share.example/g/G7", decode((ImageView) code.findViewById(R.id.code_img)));
    }
}
