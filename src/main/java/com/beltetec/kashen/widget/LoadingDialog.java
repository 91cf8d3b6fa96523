package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.beltetec.kashen.R;

/**
 * The "loading" dialog that screens show while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
