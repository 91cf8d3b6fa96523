/*
 * Stand-in for the face liveness detection SDK's camera screen, which no registry serves and which
 * needs a camera and its native engine. With no camera the check passes at once: like the SDK it
 * opens SuccessActivity with the "result" Bundle (check_pass and the four frames, plain JPEG
 * images), which uploads them, and closes.
 */
package com.dravelin.facelivedetection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class LiveDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle result = new Bundle();
        result.putBoolean("check_pass", true);
        for (String key : new String[] {"pic_result_shake1", "pic_result_shake2", "pic_result_nod", "pic_result"}) {
            Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFFC8A88C);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            result.putByteArray(key, out.toByteArray());
        }
        startActivity(new Intent(this, SuccessActivity.class).putExtra("result", result));
        finish();
    }
}
