/*
 * Stand-in for the face liveness detection SDK's camera screen, which no registry serves and which
 * needs a camera and its native engine. With no camera to read from it detects nothing and closes
 * at once with RESULT_CANCELED, so the app stays on its face recognition step.
 */
package com.dravelin.facelivedetection;

import android.app.Activity;
import android.os.Bundle;

public class LiveDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
