package com.beltetec.kashen.ui.activity.credit.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.beltetec.kashen.entity.common.TypeEntity;

import java.util.List;

/**
 * The credit list's filter popups (bank, theme, level): a {@link ListMenuWindow} set up through
 * {@link FilterPopupView}, which reports the picked type to a {@link FilterSelectListener}.
 */
public final class FilterPopup {

    private FilterPopup() {
    }

    public interface FilterSelectListener {
        void onSelected(AdapterView<?> parent, View view, int position, long id, TypeEntity typeEntity);
    }

    public static class FilterPopupView extends ListMenuWindow.Builder {

        public FilterPopupView(Context context) {
            super(context);
        }

        @Override
        public FilterPopupView setData(List<TypeEntity> typeList, View anchorView) {
            super.setData(typeList, anchorView);
            return this;
        }

        public FilterPopupView setOnFilterSelectListener(final FilterSelectListener listener) {
            setListener(new ListMenuWindow.MenuItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, TypeEntity entity) {
                    listener.onSelected(parent, view, position, id, entity);
                }
            });
            return this;
        }

        /** The window, once {@link #show()} has built it. */
        public PopupWindow getPopupWindow() {
            return getWindow();
        }
    }
}
