/*
 * Builds a single-line search box by inflating a layout into this LinearLayout, putting a search
 * icon at the left of the text field and a clear button that is visible only while the field holds
 * text. Each text change is forwarded to an optional external TextWatcher. An Enter key release is
 * forwarded to an optional external key listener only when the trimmed input is not empty; an
 * empty input shows a toast instead. Both constructors run initView, and the external listeners
 * are read on each event rather than attached once, so they can be set or replaced at any time
 * after construction.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.R;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.utils.ToastUtil;

/**
 * <li>搜索框控件</li>
 */
@NBSInstrumented
public class WIKSearchView extends LinearLayout implements View.OnClickListener {
	/**
	 * Log tag
	 */
	private String logTag = WIKSearchView.class.getSimpleName();

	/**
	 * context
	 */
	private Context context;

	/**
	 * 搜索输入框
	 */
	private EditText searchEditText;

	/**
	 * 清除按钮
	 */
	private ImageView clearImageView;

	/**
	 * 文本监听
	 */
	private TextWatcher textWatcher;

	/**
	 * 按键监听
	 */
	private OnKeyListener keyListener;

	/**
	 * Construct method.
	 * 
	 * @param context
	 */
	public WIKSearchView(Context context) {
		super(context);
		// Must be assigned before initView, which inflates the layout through this context.
		this.context = context;
		initView();
	}

	/**
	 * Gets editTextSearch for this instance.
	 * 
	 * @return The editTextSearch.
	 */
	public EditText getEditTextSearch() {
		return searchEditText;
	}

	/**
	 * 获取输入内容
	 * 
	 * @return
	 */
	public String getInput() {
		if (searchEditText == null) {
			return "";
		}
		// Trimmed, so an input of only spaces such as "  " comes back as "" and counts as empty in
		// the Enter handling.
		return searchEditText.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Only the clear button is handled here; a click from any other view falls through to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.clear_text_image_bbs:
			// Setting empty text also runs the internal watcher, so an external TextWatcher sees
			// the clear as an ordinary edit.
			searchEditText.setText("");
			clearImageView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();

	}

	/**
	 * 设置EditText提示文本
	 * 
	 * @param hint
	 */
	public void setHintText(String hint) {
		if (searchEditText != null && hint != null) {
			searchEditText.setHint(hint);
		}
	}

	/**
	 * 设置输入内容
	 * 
	 * @param input
	 */
	public void setInput(String input) {
		if (searchEditText != null) {
			// Clearing first and then appending fires the text watchers twice, so an external
			// watcher sees a removal followed by an insertion.
			searchEditText.setText("");
			searchEditText.append(input);
		}
	}

	/**
	 * Sets keyListener for this instance.
	 * 
	 * @param l
	 *            The keyListener.
	 */
	@Override
	public void setOnKeyListener(View.OnKeyListener l) {
		// Overrides View.setOnKeyListener, so the listener is not attached to this layout; it is
		// stored and called from the EditText's key handler only on a non-empty Enter release.
		this.keyListener = l;
	}

	/**
	 * Sets searchTextWatcher for this instance.
	 * 
	 * @param searchTextWatcher
	 *            The searchTextWatcher.
	 */
	public void setSearchTextWatcher(TextWatcher searchTextWatcher) {
		// Stored rather than attached; the internal watcher in initView forwards every callback to
		// it, so a replacement takes effect on the next change and null stops forwarding.
		this.textWatcher = searchTextWatcher;
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the returned view is this layout itself and later findViewById
		// calls on this find the same children.
		View layout = inflater.inflate(
				R.layout.search_input_layout, this, true);
		this.searchEditText = (EditText) layout
				.findViewById(R.id.search_edit_bbs);
		Drawable drawable = getResources().getDrawable(
				R.mipmap.icon_search_title);
		// Bounds must be set by hand because setCompoundDrawables uses the drawable's current
		// bounds; here they are a 14dp square converted to pixels.
		drawable.setBounds(0, 0,
				AppUtils.dip2px(getContext(), 14.0F),
				AppUtils.dip2px(getContext(), 14.0F));
		searchEditText.setCompoundDrawables(drawable, null, null, null);

		this.clearImageView = (ImageView) findViewById(R.id.clear_text_image_bbs);
		this.clearImageView.setOnClickListener(this);
		this.searchEditText.setSingleLine();
		this.searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (WIKSearchView.this.textWatcher != null) {
					WIKSearchView.this.textWatcher.afterTextChanged(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (WIKSearchView.this.textWatcher != null) {
					WIKSearchView.this.textWatcher.beforeTextChanged(s, start,
							count, after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (WIKSearchView.this.textWatcher != null) {
					WIKSearchView.this.textWatcher.onTextChanged(s, start,
							before, count);
				}
				// Runs on every change: any length above zero shows the clear button and zero
				// hides it, so setInput("") or the clear button also hides it.
				if (s.toString().length() > 0) {
					WIKSearchView.this.clearImageView
							.setVisibility(View.VISIBLE);
				} else {
					WIKSearchView.this.clearImageView.setVisibility(View.GONE);
				}
			}
		});

		this.searchEditText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Key events arrive as both down and up; matching only ACTION_UP makes one Enter
				// press trigger the search once.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					if (!"".equals(getInput())) {
						hideKeyboard();
						if (WIKSearchView.this.keyListener != null) {
							// The external listener's result decides whether the key is consumed;
							// with no listener, or for any other key, false lets the EditText
							// handle it normally.
							return keyListener.onKey(v, keyCode, event);
						}
					} else {
						// Whitespace-only input lands here too because getInput trims, and the
						// keyboard stays open.
						ToastUtil.showToast(getContext(),
								"\u8bf7\u8f93\u5165\u5173\u952e\u5b57");
					}
				}
				return false;
			}
		});
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token of the text field identifies which window's keyboard to hide; flags 0
		// means no extra conditions.
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchEditText,
				InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Constructor used when the view is declared in XML; it runs the same setup as the
	 * single-argument one.
	 */
	public WIKSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
}
