/*
 * Shows text in an icon font that is chosen once, when the class is loaded, and shared by every
 * instance. The static block reads the MD5 recorded in WIKConfigManager and uses the matching
 * cached TTF file only if it exists, is readable and passes an MD5 check. In any other case, or
 * when loading that file throws, it falls back to the bundled asset font. Each constructor chains
 * to the three-argument one, which applies that typeface.
 */
package com.beltetec.kashen.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKIconFontManager;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.security.util.SecurityUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.io.File;

public class WIKIconFontView extends TextView{

    /**
     * MD5 of the cached font actually in use; it is cleared whenever the bundled font is used
     * instead.
     */
    public static final String cacheTTFMd5;
    private static Typeface mTypeface;
    // 优先使用MD5校验通过的缓存字体库,否则使用默认字体库
    static {
        String current_use_md5 = WIKConfigManager.getInstance().getString("iconfont_current_use_md5", "-1");
        File ttfFile = new File(WIKIconFontManager.TTF_DIR, "ttf_iconfont_" + current_use_md5);
        // The MD5 check ties the file's content to the name it was found by, so a partial or
        // altered file is not loaded.
        if (ttfFile.exists() && ttfFile.isFile() && ttfFile.canRead() && SecurityUtils.checkFileMd5(ttfFile, current_use_md5)) {
            LogController.i("marlow", "使用缓存文件中的字体库!");
            try {
                mTypeface = Typeface.createFromFile(ttfFile);
            } catch(Exception e) {
                LogController.w("marlow", "使用默缓存字体库失败,切换回默认字体库");
                // Clearing the MD5 records that the cached font was not used.
                current_use_md5 = "";
                mTypeface = Typeface.createFromAsset(UIUtils.getContext().getAssets(), WIKIconFontManager.DEFUALT_TTF_FILENAME_PATH);
            }
        } else {
            LogController.i("marlow", "使用默认字体库");
            current_use_md5 = "";
            mTypeface = Typeface.createFromAsset(UIUtils.getContext().getAssets(), WIKIconFontManager.DEFUALT_TTF_FILENAME_PATH);
        }
        cacheTTFMd5 = current_use_md5;
    }

    public WIKIconFontView(Context context) {
        this(context, null);
    }

    public WIKIconFontView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WIKIconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(mTypeface);
    }

}
