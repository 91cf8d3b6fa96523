package com.beltetec.kashen;

public abstract class BaseLazyFragment extends BaseFragment {
    //是否已进行懒加载
    protected boolean isLazyLoaded = false;

    /**
     * Runs on every visibility change. Becoming visible loads data each time, not only the first
     * time; hiding clears isLazyLoaded and calls onInvisible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当前Fragment可见
        if (getUserVisibleHint()) {
            isLazyLoaded = true;
            lazyLoad2();
        } else {
            isLazyLoaded = false;
            onInvisible();
        }
    }

    protected abstract void loadData();

    protected void onInvisible() {

    }

    protected void lazyLoad2() {
        loadData();
    }

    @Override
    protected void initView5() {

    }

    @Override
    protected void initData4() {

    }
}
