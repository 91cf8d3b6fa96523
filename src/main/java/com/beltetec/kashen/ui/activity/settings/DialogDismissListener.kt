/*
 * Singleton click listener that simply dismisses the clicked dialog.
 */
package com.beltetec.kashen.ui.activity.settings

import android.content.DialogInterface

/**
 * 默认的对话框Dismiss监听实现
 */
object DialogDismissListener: DialogInterface.OnClickListener {
    /**
     * Ignores which, so every button behaves alike.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
