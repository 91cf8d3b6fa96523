/*
 * Lays out rank titles from a BBSThreadRankRspEntity as tappable text items, one page at a time.
 * setData stores the entity and builds the first page, and each nextPage call builds the next.
 * mtempRanks holds the remaining titles in reverse order and each page pops from its end, so
 * titles appear in array order. The list is refilled when empty, so paging wraps back to the first
 * title. In flow mode, items are packed into rows by their measured width against the screen
 * width. In grid mode, each row holds count equally weighted items. A click reports the trimmed
 * title to OnRankClickListener.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadRankRspEntity;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;
import java.util.List;

public class BBSSearchRankLayout  extends LinearLayout {
    /**
     * False packs rows by width (flow mode). setGrid switches this to fixed-size rows.
     */
    private boolean isGrid = false;
    /**
     * Sets the items per row in grid mode. Times maxLines, it also caps the items per page in both
     * modes: 2*5 = 10 by default.
     */
    private int count = 2 ;
    private int maxLines = 5;
    /**
     * Titles not yet shown, in reverse array order, so the next one to show is at the end.
     */
    private List<String> mtempRanks = new ArrayList<String>() ;
    private OnRankClickListener mListener ;
    private BBSThreadRankRspEntity mBBSRank ;
    private Context context;

    public BBSSearchRankLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    
    public BBSSearchRankLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    private void initView(){
        // When called from a constructor, mBBSRank is still null, so nothing is built until
        // setData. Each setData call rebuilds the list, restarting at the first title.
        if (mBBSRank != null && mBBSRank.getCount() >0) {
            mtempRanks = stringArrayToList(mBBSRank.getThreadRanks()) ;
            refreshView();
        }
    }
    
    /**
     * Example: ["a","b","c"] becomes [c, b, a], and refreshView pops "a" first. A null array gives
     * an empty list.
     */
    private List<String> stringArrayToList( String[] array) {
        List<String> list = null;
        if ( array!=null) {
            list = new ArrayList<String>(array.length) ;
            for(int i = 1 ; i<= array.length ; i++){
                list.add(array[array.length-i]) ;
            }
        }else{
            list = new ArrayList<String>() ;
        }
        return list ;
    }

    /**
     * Each call consumes titles from mtempRanks, so repeated calls show successive batches.
     */
    private void refreshView(){
        // 清空所有的view
        removeAllViews() ;
        // 保证里面不为空
        if (mBBSRank != null && mBBSRank.getCount() >0) {
            //拿到屏幕的宽度
            int theRestWidth  = WIKUtils.getScreenWidth(context) ;
            LayoutInflater inflater = LayoutInflater.from(context) ;
            // 设置第一行容器view
            LinearLayout rankHorizonalLayout = (LinearLayout) inflater.inflate(R.layout.bbs_search_rank_horizonal_layout, null) ;
            // 已添加的行数
            int lines = 0 ;
            // At most count*maxLines titles per page in either mode. The loop also stops early
            // once the titles run out.
            for (int i =0;  i < count*maxLines ; i++) {
                final String entity = mtempRanks.get(mtempRanks.size() -1) ;
                // 获得一个子view
                View view = inflater.inflate(R.layout.bbs_search_rank_item_layout, null) ;
                TextView rankTv = (TextView) view.findViewById(R.id.bbs_search_rank_item_tv) ;
                rankTv.setText(entity.trim()) ;
                view.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                       NBSEventTraceEngine.onClickEventEnter(v, this);
				               if ( mListener!=null) {
				                   mListener.onClick(entity.trim()) ;
				               }
				               NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // 测量子view
                int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                // Measuring with UNSPECIFIED gives the width the item wants, which is then
                // compared with the width left in the row.
                view.measure(width, height);
                int w = view.getMeasuredWidth() ;
                if (isGrid) {
                    // Zero width with weight 1 splits the row equally among its items.
                    rankHorizonalLayout.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)) ;
                    // A row is attached only when it fills. A partly filled last row is attached
                    // after the loop.
                    if (rankHorizonalLayout.getChildCount() == count) {
                        addView(rankHorizonalLayout) ;
                        rankHorizonalLayout = (LinearLayout) inflater.inflate(R.layout.bbs_search_rank_horizonal_layout, null) ;
                    }
                }else{
                    // 如果剩余的宽度大于等于view的宽度， 将这个view放在这一行
                    if (theRestWidth >= w) {
                        // Weight equals the title length, so spare row space is shared in
                        // proportion to text length. Example: titles of lengths 2 and 4 get extra
                        // space in a 1:2 ratio.
                        rankHorizonalLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, entity.length())) ;
                        // Example: a 1080px screen with items of 400, 500 and 300. The first two
                        // fit (1080 → 680 → 180). The third does not fit in 180, so it starts a
                        // new row with 780 left.
                        theRestWidth -= w ;
                    }
                    // 如果剩余宽度小于view的宽度，换行
                    else if (theRestWidth < w) {
                        // 如果这一行还没有东西，添加到这一行
                        if (rankHorizonalLayout.getChildCount() == 0) {
                            // An item wider than the whole screen sits alone in its row, and that
                            // row is closed at once.
                            rankHorizonalLayout.addView(view ,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, entity.length())) ;
                            addView(rankHorizonalLayout) ;
                            lines ++ ;
                            rankHorizonalLayout = (LinearLayout) inflater.inflate(R.layout.bbs_search_rank_horizonal_layout, null) ;
                            theRestWidth = WIKUtils.getScreenWidth(context) ;
                        }
                        // 如果这一行有东西， 换行， 再将这个view放到下一行
                        else {
                            addView(rankHorizonalLayout) ;
                            lines ++ ;
                            rankHorizonalLayout = (LinearLayout) inflater.inflate(R.layout.bbs_search_rank_horizonal_layout, null) ;
                            rankHorizonalLayout.addView(view ,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, entity.length())) ;
                            theRestWidth = WIKUtils.getScreenWidth(context) - w ;
                        }
                    }
                }
                
                // The shown title is removed, so the next iteration and the next page continue
                // after it.
                mtempRanks.remove(mtempRanks.size() -1) ;
                // Once the last title is used, any unfinished row is attached and the list is
                // refilled, so the next page starts over. Example: 13 titles with 10 per page give
                // titles 0–9, then 10–12, then 0–9 again.
                if (mtempRanks.size() ==0 ) {
                    if (rankHorizonalLayout.getChildCount() >0) {
                        addView(rankHorizonalLayout) ;
                    }
                    mtempRanks = stringArrayToList(mBBSRank.getThreadRanks()) ;
                    // 所有的view都add好了，退出
                    break ;
                }
            }
            // Attaches a partial row left when the loop hit its cap. The getParent check skips a
            // row that the refill branch already attached, since adding a view that already has a
            // parent throws.
            if (rankHorizonalLayout.getChildCount() > 0 && rankHorizonalLayout.getParent() == null) {
                addView(rankHorizonalLayout) ;
            }
        }
    }

    public void setData( BBSThreadRankRspEntity mBBSRank){
        this.mBBSRank = mBBSRank ;
        initView() ;
    }
    
    public void setOnRankClickListener( OnRankClickListener listener){
        mListener = listener ;
    }
    
    /**
     * Only changes the mode and count for later builds. It does not redraw, so call it before
     * setData or nextPage.
     */
    public void setGrid(int count){
        isGrid = true ;
        this.count = count ;
    }
    
    /**
     * Builds the next page from the titles still left in mtempRanks.
     */
    public void nextPage(){
        refreshView() ;
    }
    
    public static interface OnRankClickListener {
        public void onClick(String rankTitle) ;
    }
}
