/*
 * Syncs the selected state of the activity's style buttons with a list of active rich-editor
 * styles, as a Runnable so it can be posted to run later.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.view.View;

import com.beltetec.kashen.widget.richereditor.RichEditor;

import java.util.List;

/**
 * 更新选中样式
 */
class TabSelectionUpdater implements Runnable {
    final BBSThreadSendActivity activity;
    final List styleItems;

    TabSelectionUpdater(BBSThreadSendActivity bBSThreadSendActivity, List list) {
        this.activity = bBSThreadSendActivity;
        this.styleItems = list;
    }

    @Override
    public void run() {
        // Every button is deselected first, so a style missing from the list ends unselected.
        for (Long key : this.activity.styleButtons.keySet()) {
            View styleButton = this.activity.styleButtons.get(key);
            if (styleButton != null) {
                styleButton.setSelected(false);
            }
        }
        for (RichEditor.RichEditorStyle item : (List<RichEditor.RichEditorStyle>) this.styleItems) {
            // Buttons are looked up by getStyleId; styles with no mapped button are skipped.
            View button = this.activity.styleButtons.get(item.getStyleId());
            if (button != null) {
                if (this.activity.styleButtons.containsKey(item.getStyleId())) {
                    button.setSelected(true);
                } else {
                    button.setSelected(false);
                }
            }
        }
    }
}
