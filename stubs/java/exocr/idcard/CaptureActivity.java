/*
 * Stand-in for the exocr ID-card recognition SDK, which no registry serves and which needs a camera
 * and its native engine: the scanning screen. With no camera to read from it recognises nothing
 * and closes at once with RESULT_CANCELED, so the app's form stays for typing the card in.
 */
package exocr.idcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    /** The last scanned front and back of the card; none without a camera. */
    public static Bitmap IDCardFrontFullImage;
    public static Bitmap IDCardBackFullImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
