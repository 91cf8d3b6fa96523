/*
 * Shows a forum user's personal home tab, with a signature line and a grid of medals that each
 * open a detail dialog. The host activity pushes data in through setUserInfo, setSignature or
 * setMedals once the views exist. These methods switch the empty-state labels and refill the
 * grid's adapter. The fragment keeps the attached activity and uses it for inflation, image
 * loading, the dialog and starting the signature editor. The settings entry appears only when the
 * isSelf flag is set; tapping it starts the editor for a result and records a tracking event.
 */
package com.beltetec.kashen.ui.fragment.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.config.PageTracker;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.entity.bbs.BBSMedalEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.ui.activity.bbs.BBSPersonalCenterActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserSignatureDetailsActivity;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

/**
 * Handles clicks on the settings entry; the nested adapter and dialog classes use the outer
 * activity field as their context.
 */
@NBSInstrumented
public class BBSPersonalHomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and null before it, so grid rows, dialogs and the editor intent all depend
     * on the fragment being attached first.
     */
    private BBSPersonalCenterActivity activity;
    
    /**
     * This label and the next are always shown or hidden together in setMedals.
     */
    private TextView medalsEmptyView;// 勋章为空时提示
    private TextView medalEmptyView;// 勋章为空时提示
    private TextView signatureEmptyView;// 签名档为空时提示
    private TextView signatureView;// 签名档
    private TextView settingView;
    private LinearLayout medalLayout;
    
    private SmoothProgressBar progressBar;
    private ScrollViewContainsGridview medalGridView;
    private MedalAdapter medalAdapter;
    private WIKRequestManager dataManager;
    /**
     * Replaced by reference in setMedals and may then hold null; the grid reads the adapter's own
     * copy, not this list.
     */
    private ArrayList<BBSMedalEntity> medals = new ArrayList<BBSMedalEntity>();
    private UserInfoEntity userInfo = new UserInfoEntity();
    /**
     * Sent to the signature editor as an extra; it stays empty when the no-argument constructor is
     * used.
     */
    private String userId = "";
    /**
     * Read only in initViews, so it fixes the settings entry's visibility when the view is built.
     */
    private boolean isSelf = false;
    
    public BBSPersonalHomeFragment() {
    
    }
    
    /**
     * The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
     */
    public BBSPersonalHomeFragment(Boolean isSelf, String userId) {
        this.isSelf = isSelf;
        this.userId = userId;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is added to the container by the
        // fragment framework, not here.
        View view = inflater.inflate(R.layout.bbs_frament_persional_home, container, false);
        initViews(view);
        
        return view;
    }
    
    private void initViews(View mainView) {
        medalsEmptyView = (TextView)mainView.findViewById(R.id.bbs_center_medals_null);
        medalEmptyView = (TextView)mainView.findViewById(R.id.bbs_center_medal_null);
        signatureEmptyView = (TextView)mainView.findViewById(R.id.bbs_center_signature_null);
        settingView = (TextView)mainView.findViewById(R.id.bbs_personal_setting);
        signatureView = (TextView)mainView.findViewById(R.id.bbs_personal_center_singel);
        settingView.setOnClickListener(this);
        medalGridView = (ScrollViewContainsGridview)mainView.findViewById(R.id.bbs_personal_center_medal_gridview);
        medalLayout = (LinearLayout)mainView.findViewById(R.id.bbs_medal_lin);
        medalAdapter = new MedalAdapter();
        medalGridView.setAdapter(medalAdapter);
        medalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trace engine calls bracket the handler; each enter needs its matching exit
                // at the end.
                NBSEventTraceEngine.onItemClickEnter(view,position,this);
                // Reads the medal that getView stored under this key; a row whose medal was null
                // carries a null tag and opens nothing.
                Object tag = view.getTag(R.string.key_tag_BBSMedalEntity);
                if (tag != null && tag instanceof BBSMedalEntity) {
                    BBSMedalEntity medal = (BBSMedalEntity)tag;
                    MedalDialog dialog = new MedalDialog(activity, medal.getImgUrl(), medal.getDesc(), medal.getName());
                    dialog.show();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        if (isSelf) {
            settingView.setVisibility(View.VISIBLE);
        } else {
            settingView.setVisibility(View.GONE);
        }
        
    }
    
    protected void onInitData() {
        
    }
    
    protected void onReleaseData() {
        
    }
    
    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host is any other activity; the field is set
        // before the superclass callback runs.
        this.activity = (BBSPersonalCenterActivity)activity;
        super.onAttach(activity);
    }
    
    /**
     * Touches views directly, so it must run after onCreateView. With 3 medals the grid shows and
     * the adapter copies all 3; with null or an empty list both empty labels show and the grid
     * hides.
     */
    public void setMedals(ArrayList<BBSMedalEntity> medalEntities) {
        this.medals = medalEntities;
        if (this.medals != null && this.medals.size() > 0) {
            medalEmptyView.setVisibility(View.GONE);
            medalsEmptyView.setVisibility(View.GONE);
            medalGridView.setVisibility(View.VISIBLE);
            // The adapter copies the entries, so later edits to the caller's list stay hidden
            // until this is called again.
            medalAdapter.setMedals(medals);
        } else {
            medalsEmptyView.setVisibility(View.VISIBLE);
            medalGridView.setVisibility(View.GONE);
            medalEmptyView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * A null info is ignored and the previous views stay as they were. Otherwise the text is set
     * even when empty, which clears any old signature, and the medal list is forwarded to
     * setMedals.
     */
    public void setUserInfo(UserInfoEntity info) {
        this.userInfo = info;
        if (userInfo != null) {
            signatureView.setText(userInfo.getSignature());
            if (TextUtils.isEmpty(info.getSignature())) {
                signatureEmptyView.setVisibility(View.VISIBLE);
            } else {
                signatureEmptyView.setVisibility(View.GONE);
                signatureView.setText(userInfo.getSignature());
            }
            setMedals(userInfo.getMedalList());
        }
        
    }
    
    /**
     * Unlike setUserInfo, an empty signature only shows the empty label and leaves the previous
     * text in signatureView.
     */
    public void setSignature(String signature) {
        if (TextUtils.isEmpty(signature)) {
            signatureEmptyView.setVisibility(View.VISIBLE);
        } else {
            signatureEmptyView.setVisibility(View.GONE);
            signatureView.setText(signature);
        }
        
    }
    
    public class MedalAdapter extends BaseAdapter {
        /**
         * Created once and only cleared and refilled by setMedals, so it is never null in this
         * code.
         */
        ArrayList<BBSMedalEntity> medals = new ArrayList<BBSMedalEntity>();
        
        @Override
        public Object getItem(int position) {
            return getMedal(position);
        }
        
        /**
         * Clears first, so a null or empty list empties the grid instead of keeping old medals.
         */
        public void setMedals(ArrayList<BBSMedalEntity> datas) {
            this.medals.clear();
            if (datas != null && datas.size() > 0) {
                this.medals.addAll(datas);
            }
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return (medals != null) ? medals.size() : 0;
        }
        
        public BBSMedalEntity getMedal(int position) {
            // Returns null only for an empty list; a position past the end of a non-empty list
            // throws IndexOutOfBoundsException.
            return (medals == null || medals.size() == 0) ? null : medals.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to item clicks tells rows apart.
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a recycled row reuses the views found on first inflation instead of
            // looking them up again.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.view_bbs_personal_center_medal_item, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView)convertView.findViewById(R.id.bbs_medal_icon);
                holder.nameView = (TextView)convertView.findViewById(R.id.bbs_medal_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            BBSMedalEntity item = getMedal(position);
            // Keyed by a resource id so it does not overwrite the holder stored with the plain
            // setTag.
            convertView.setTag(R.string.key_tag_BBSMedalEntity, item);
            // When the item is null, a recycled row keeps the name and icon of the medal it last
            // showed.
            if (item != null) {
                holder.nameView.setText(item.getName());
                ImageLoader.display(activity, holder.iconView, medals.get(position).getImgUrl(),
                        R.drawable.bg_showoff_dese_detail, R.drawable.bg_showoff_dese_detail);
            }
            return convertView;
        }
        
        class ViewHolder {
            TextView nameView;
            ImageView iconView;
        }
    }
    
    @NBSInstrumented
	public class MedalDialog extends Dialog implements View.OnClickListener {
		/**
		 * Used only for loading the medal image into the icon view.
		 */
		private Context context;
        private String desc;
        private String imageUrl;
        private String name;
		private ImageView closeView;
		private TextView nameView;
		private ImageView iconView;
		private TextView descView;
		
		/**
		 * This constructor and the protected one leave name, description and image URL null, so
		 * onCreate shows empty text.
		 */
		public MedalDialog(BaseActivity context) {
			super(context, R.style.CustomDialog);
			this.context = context;
		}
		
		public MedalDialog(BaseActivity context, String imageUrl, String desc, String name) {
			super(context, R.style.CustomDialog);
			this.context = context;
			this.desc = desc;
			this.imageUrl = imageUrl;
			this.name = name;
		}
		
		protected MedalDialog(BaseActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
	        super(context, cancelable, cancelListener);
	        this.context = context;
	    }
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.view_bbs_medal_dialog);
			
			LinearLayout layout = (LinearLayout) MedalDialog.this
					.findViewById(R.id.dialog_lin);
			// Any touch on this layout dismisses the dialog; returning false lets the event carry
			// on to the child views.
			layout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent pEvent) {
					MedalDialog.this.dismiss();
					return false;
				}
			});
			
			closeView = (ImageView) findViewById(R.id.bbs_medal_close);
			nameView = (TextView) findViewById(R.id.bbs_medal_dialog_name);
			iconView = (ImageView) findViewById(R.id.bbs_medal_dialog_icon);
			descView = (TextView) findViewById(R.id.bbs_medal_des);
			nameView.setText(name);
			descView.setText(desc);
			ImageLoader.display(context, iconView, imageUrl, R.drawable.bg_showoff_dese_detail,
	                R.drawable.bg_showoff_dese_detail);
			
			closeView.setOnClickListener(this);
			
			// Dims the background to half strength and centers the window. The later changes to x,
			// y, gravity and height are passed through onWindowAttributesChanged, not
			// setAttributes.
			Window window = getWindow();
			MedalDialog.this.getWindow().setGravity(Gravity.CENTER);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.dimAmount = 0.5f;
			window.setAttributes(wl);
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			wl.x = 0;
			wl.y = -1000;
			wl.gravity = Gravity.CENTER;
			wl.height = WindowManager.LayoutParams.MATCH_PARENT;
			onWindowAttributesChanged(wl);
		}
		
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v,this);
			// Only the close icon is registered, so every other id falls through untouched.
			switch (v.getId()) {
				case R.id.bbs_medal_close:{
					this.dismiss();
					break;
				}
				default:
					break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bbs_personal_setting:{
                Intent intent = new Intent(activity, BBSUserSignatureDetailsActivity.class);
                intent.putExtra("BBS_SIGNATURE_LINE_USERID", userId);
                // Started from the activity, so the result with request code 87 goes to the
                // activity's onActivityResult, not to this fragment.
                activity.startActivityForResult(intent, 87);
                
                // The event is logged under the page name of the personal center activity.
                PageTracker.getInstance().record(activity, PageTracker.getInstance().getPageName(BBSPersonalCenterActivity.class), "设置签名档");
                break;
            }
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
