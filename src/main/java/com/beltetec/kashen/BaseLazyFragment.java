/*
 * Defers loading until the visibility hint says the fragment is shown. Each true hint sets
 * isLazyLoaded and calls lazyLoad, which calls loadData by default; each false hint clears the
 * flag and calls onInvisible.
 */
package com.beltetec.kashen;

public abstract class BaseLazyFragment extends BaseFragment {
    //是否已进行懒加载
    protected boolean isLazyLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当前Fragment可见
        if (getUserVisibleHint()) {
            isLazyLoaded = true;
            lazyLoad();
        } else {
            isLazyLoaded = false;
            onInvisible();
        }
    }

    protected void onInvisible() {

    }

    /**
     * 页面可见时调用：默认加载数据（loadData），子类可重写 lazyLoad 或 loadData
     */
    protected void lazyLoad() {
        loadData();
    }
}
