/*
 * Stand-in for the exocr ID-card recognition SDK, which no registry serves and which needs a camera
 * and its native engine: the scanning screen. With no camera it "reads" a stand-in ID card: it
 * answers RESULT_OK with the side it was asked for (ShouldFront) under exocr.idcard.scanResult and
 * a plain image of that side as the captured picture, as the SDK hands them to the app.
 */
package exocr.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import exocr.exocrengine.EXIDCardResult;

public class CaptureActivity extends Activity {
    /** The last scanned front and back of the card. */
    public static Bitmap IDCardFrontFullImage;
    public static Bitmap IDCardBackFullImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean front = getIntent().getBooleanExtra("ShouldFront", true);
        EXIDCardResult card = new EXIDCardResult();
        card.type = front ? 1 : 2;
        Bitmap image = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        if (front) {
            card.name = "张三";
            card.cardnum = "110101199001011234";
            card.sex = "男";
            card.nation = "汉";
            card.birth = "1990.01.01";
            card.address = "北京市东城区东长安街1号";
            image.eraseColor(0xFFB3D4F5);
            IDCardFrontFullImage = image;
        } else {
            card.office = "北京市公安局东城分局";
            card.validdate = "20150101-20350101";
            image.eraseColor(0xFFF5E0B3);
            IDCardBackFullImage = image;
        }
        setResult(RESULT_OK, new Intent().putExtra("exocr.idcard.scanResult", card));
        finish();
    }
}
