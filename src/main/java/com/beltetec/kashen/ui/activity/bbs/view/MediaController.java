/*
 * Playback control bar for a PLDroid player (IMediaController), with a play/pause button, a seek
 * bar scaled 0–1000 and labels for current and total time. The constructor picks one of two modes.
 * The one-argument form creates a PopupWindow, and setAnchorView inflates the bar layout into this
 * view and uses it as the popup content. The XML form marks the view embedded, binds its own
 * children in onFinishInflate, and shows or hides by visibility. The handler drives two loops:
 * MSG_PROGRESS refreshes the bar and labels every 50 ms while the bar is showing and not being
 * dragged, and MSG_HIDE hides the bar after a timeout. setMediaPlayer must supply the player
 * before the buttons, keys or seek bar are used.
 */
package com.beltetec.kashen.ui.activity.bbs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pili.pldroid.player.IMediaController;
import com.beltetec.kashen.R;
import com.beltetec.kashen.util.LogUtils;

import java.util.Locale;

public class MediaController extends FrameLayout implements IMediaController {
    private static final String TAG = "PLMediaController";

    /**
     * Debounce for instant seeking. Each drag step cancels the pending seek, so only the last
     * position held for 200 ms reaches the player.
     */
    private static final int SEEK_DELAY_MS = 200;

    private IMediaController.MediaPlayerControl player;

    private long seekPosition = 0;

    private PopupWindow popupWindow;

    private int animationStyle;

    private View contentView;

    private View anchorView;

    // 是否显示控制条
    private boolean showing;

    // 是否正在进行拖动操作
    private boolean dragging;

    // 播放/暂停按钮
    private ImageView playPauseButton;

    private SeekBar seekBar;

    // 总时长/当前播放位置
    private TextView durationText;
    private TextView currentTimeText;

    /* Seek Mode 相关变量 */
    // 是否是即时响应 seek 的
    private boolean instantSeeking = true;

    private Runnable pendingSeek;

    private AudioManager audioManager;

    private Context context;

    /**
     * Set only by the XML constructor; show and hide then toggle visibility instead of using the
     * popup.
     */
    private boolean embedded = false;

    // 视频总时长
    private long duration;

    /**
     * MSG_HIDE hides the bar. MSG_PROGRESS refreshes the bar and reposts itself.
     */
    private static final int MSG_HIDE = 1;
    private static final int MSG_PROGRESS = 2;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case MSG_HIDE:
                    hide();
                    break;

                // A position of -1 ends the loop. Otherwise it reposts every 50 ms only while the
                // bar is showing and no drag is in progress, so hide() and onStartTrackingTouch
                // stop it by removing pending messages.
                case MSG_PROGRESS:
                    pos = syncProgress();
                    if (pos == -1){
                        return;
                    }
                    if (!dragging && showing) {
                        msg = obtainMessage(MSG_PROGRESS);
                        sendMessageDelayed(msg, 50);

                        updatePausePlayButton();
                    }
                    break;
            }
        }
    };

    private View.OnClickListener pauseListener = new View.OnClickListener() {
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LogUtils.infoWithTagAlt(TAG, "mPauseListener onClick");
            // The listener receives the playing state from before the toggle, so true means this
            // click is pausing playback.
            if (speedAdjustListener != null) {
                speedAdjustListener.onPlayingChanged(player.isPlaying());
            }
            doPauseResume();
            show(defaultTimeout);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Set the view that acts as the anchor for the control view.
     * This can for example be a VideoView, or your Activity's main view.
     *
     * @param view The view to which to anchor the controller when it is visible.
     */
    @Override
    public void setAnchorView(View view) {
        anchorView = view;
        // defaultTimeout is static, so clearing it here for a null anchor turns off auto-hide for
        // every controller instance.
        if (anchorView == null) {
            defaultTimeout = 0;
        }

        if (!embedded) {
            // Clearing first keeps repeated calls from stacking copies of the layout. Inflating
            // with this as root attaches the layout and returns this view, which then becomes the
            // popup content.
            removeAllViews();
            contentView = inflateMenuBar();
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs in both modes; in embedded mode contentView is this view itself.
        bindViews(contentView);
    }

    /**
     * Set UI controls enabled
     *
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }

        // The seek bar follows enabled only while seekDisabled is false.
        if (seekBar != null && !seekDisabled) {
            seekBar.setEnabled(enabled);
        }
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    /**
     * 控制条默认自动隐藏时间(ms)
     */
    private static int defaultTimeout = 3000;

    /**
     * 进度条在拖拽模式时,如果是true的话, 就会时时响应拖动, 即 seek
     *
     * @param instantSeeking
     */
    public void setInstantSeeking(boolean instantSeeking) {
        this.instantSeeking = instantSeeking;
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public MediaController(Context context) {
        super(context);

        // initAudioManager stores the application context that initPopupWindow and inflateMenuBar
        // read, so it has to run first. It returns true, so the popup is always created here.
        if (!embedded) {
            if (!initAudioManager(context)) {
                return;
            }
            initPopupWindow();
        }
    }

    /**
     * Returns 0 without touching the views when there is no player or a drag is active. Progress
     * is scaled to the bar's 0–1000 range: 30 000 ms of 120 000 ms gives 250. A non-positive
     * duration leaves the bar alone but still updates both labels.
     */
    private long syncProgress() {
        if (player == null || dragging) {
            return 0;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();

        if (seekBar != null && duration > 0) {
            seekBar.setProgress((int) (1000 * position / duration));
        }

        // Cached for the seek listener, which turns bar progress back into milliseconds.
        this.duration = duration;

        if (durationText != null) {
            durationText.setText(formatTime(duration));
        }

        if (currentTimeText != null) {
            currentTimeText.setText(formatTime(position));
        }

        return position;
    }

    @Override
    public void setMediaPlayer(IMediaController.MediaPlayerControl playerControl) {
        player = playerControl;
        updatePausePlayButton();
    }

    private SpeedAdjustListener speedAdjustListener;

    public void setOnClickSpeedAdjustListener(SpeedAdjustListener onClickSpeedAdjustListener) {
        this.speedAdjustListener = onClickSpeedAdjustListener;
    }

    protected View inflateMenuBar() {
        // Uses the application context stored by initAudioManager.
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflate.inflate(R.layout.view_video_dialog_menu_bar, this);
    }

    private void updatePausePlayButton() {
        LogUtils.infoWithTagAlt(TAG, "updatePausePlay");
        if (contentView == null || playPauseButton == null) {
            return;
        }
        // Requires the player to be set once the button is bound.
        if (player.isPlaying()) {
            playPauseButton.setImageResource(R.mipmap.icon_video_controller_pause);
        } else {
            playPauseButton.setImageResource(R.mipmap.icon_video_controller_play);
        }
    }

    private void disableUnsupportedButtons() {
        LogUtils.infoWithTagAlt(TAG, "disableUnsupportedButtons");
        try {
            if (playPauseButton != null && !player.canPause()) {
                playPauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // Older interface versions may lack canPause(); the button then stays enabled.
        }
    }

    private void doPauseResume() {
        LogUtils.infoWithTagAlt(TAG, "doPauseResume");
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        updatePausePlayButton();
    }

    /**
     * Truncates to whole seconds and drops the hours field under one hour: 3 725 000 ms gives
     * 01:02:05, and 65 000 ms gives 01:05.
     */
    private static String formatTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            LogUtils.infoWithTagAlt(TAG, "onStartTrackingTouch");
            dragging = true;
            // The hour-long timeout keeps the bar up while the finger is down. Removing
            // MSG_PROGRESS stops the refresh loop from overwriting the dragged position.
            show(3600000);
            handler.removeMessages(MSG_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            LogUtils.infoWithTagAlt(TAG, "onProgressChanged progress = " + progress);
            if (!fromuser) {
                return;
            }

            // Maps bar progress back to time: a duration of 120 000 ms at progress 250 gives 30
            // 000 ms, shown as 00:30.
            final long seekTime = (duration * progress) / 1000;
            String timeText = formatTime(seekTime);

            if (instantSeeking) {
                handler.removeCallbacks(pendingSeek);
                pendingSeek = new Runnable() {
                    @Override
                    public void run() {
                        player.seekTo(seekTime);
                    }
                };
                handler.postDelayed(pendingSeek, SEEK_DELAY_MS);
            }
            if (currentTimeText != null) {
                currentTimeText.setText(timeText);
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            LogUtils.infoWithTagAlt(TAG, "onStopTrackingTouch");
            // Without instant seeking there is a single seek on release, taken from the final
            // progress.
            if (!instantSeeking) {
                player.seekTo((duration * bar.getProgress()) / 1000);
            }

            show(defaultTimeout);
            // Clears any queued refresh, then restarts the loop one second later, so only one loop
            // runs.
            handler.removeMessages(MSG_PROGRESS);

            dragging = false;
            handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
        }
    };

    /**
     * 转发按键事件(拦截播放/暂停、停止、返回和菜单键)
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        LogUtils.infoWithTagAlt(TAG, "dispatchKeyEvent  keyCode = " + keyCode);
        // Play/pause keys toggle only on a key-down event with repeat count 0. Repeats and key-ups
        // fall through to show and super. STOP, BACK and MENU are always consumed.
        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            doPauseResume();
            show(defaultTimeout);
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (player.isPlaying()) {
                player.pause();
                updatePausePlayButton();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
            return true;
        } else {
            // Any other key re-shows the bar and resets its hide timer before normal dispatch.
            show(defaultTimeout);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 绑定控件事件
     *
     * @param v
     */
    private void bindViews(View v) {
        playPauseButton = v.findViewById(R.id.iv_play_pause);
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(pauseListener);
        }

        seekBar = v.findViewById(R.id.seekbar_playback);
        if (seekBar != null) {
            SeekBar seeker = seekBar;
            seeker.setOnSeekBarChangeListener(seekBarListener);
            seekBar.setThumbOffset(1);
            // Max 1000 matches the scaling used in syncProgress and the seek listener.
            seekBar.setMax(1000);
            seekBar.setEnabled(!seekDisabled);
        }

        durationText = v.findViewById(R.id.tv_duration);
        currentTimeText = v.findViewById(R.id.tv_current);
    }

    private void initPopupWindow() {
        popupWindow = new PopupWindow(context);
        // A non-focusable popup leaves key focus with the window beneath it.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);

        animationStyle = android.R.style.Animation;
    }

    private boolean initAudioManager(Context context) {
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    private boolean seekDisabled = false;

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view itself is the bar. This mode never creates popupWindow, so show and hide use
        // only visibility.
        contentView = this;
        embedded = true;

        if (!initAudioManager(context)) {
            return;
        }
    }

    @Override
    public void onFinishInflate() {
        LogUtils.infoWithTagAlt(TAG, "onFinishInflate");
        if (contentView != null) {
            bindViews(contentView);
        }
        super.onFinishInflate();
    }

    // Abstract Media Controller
    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void show(int timeout) {
        // Only the first show after a hide attaches the popup or makes the view visible. Later
        // calls just refresh the button, the progress and the hide timer.
        if (!showing) {
            if (anchorView != null
                    && anchorView.getWindowToken() != null
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
            disableUnsupportedButtons();
            if (embedded) {
                setVisibility(View.VISIBLE);
            } else {
                int[] location = new int[2];

                if (anchorView != null) {
                    anchorView.getLocationOnScreen(location);
                    Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(),
                            location[1] + anchorView.getHeight());

                    popupWindow.setAnimationStyle(animationStyle);
                    // Places the popup at the anchor's lower-left corner, shifted up 84 pixels so
                    // it overlaps the anchor's bottom edge.
                    popupWindow.showAsDropDown(anchorView, 0, -84);
                } else {
                    Rect anchorRect =
                            new Rect(location[0], location[1], location[0] + contentView.getWidth(),
                                    location[1] + contentView.getHeight());

                    popupWindow.setAnimationStyle(animationStyle);
                    // Unattached, the popup's own content has no window to show in, so without an
                    // anchor the controller then stays hidden.
                    if (contentView.getWindowToken() == null) {
                        return;
                    }
                    popupWindow.showAsDropDown(contentView, 0, -84);
                }
            }
            // Reached only when the popup or view was actually shown; the early return above
            // leaves showing false.
            showing = true;
        }
        updatePausePlayButton();
        // Starts a refresh loop immediately.
        handler.sendEmptyMessage(MSG_PROGRESS);

        // A timeout of 0 schedules no new hide, so the bar stays up until hide() runs or an
        // earlier queued hide fires.
        if (timeout != 0) {
            handler.removeMessages(MSG_HIDE);
            Message msg = handler.obtainMessage(MSG_HIDE);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    @Override
    public void hide() {
        if (showing) {
            // Dismissing a popup whose window is already gone throws IllegalArgumentException. It
            // is logged, and showing is still cleared.
            try {
                handler.removeMessages(MSG_PROGRESS);
                if (embedded) {
                    setVisibility(View.GONE);
                } else {
                    popupWindow.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                LogUtils.warnWithTag(TAG, "MediaController already removed");
            }
            showing = false;
        }
    }

    @Override
    public void show() {
        show(defaultTimeout);
    }

    // /Abstract Media Controller

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so taps on the bar keep it up and reset the hide timer.
        LogUtils.infoWithTagAlt(TAG, "onTouchEvent");
        show(defaultTimeout);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Returns false so trackball events still reach other handlers after the bar is shown.
        LogUtils.infoWithTagAlt(TAG, "onTrackballEvent");
        show(defaultTimeout);
        return false;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public  interface SpeedAdjustListener {
        public void onPlayingChanged(boolean playerState);
    }

    public void resetProgress(){
        // Requires bindViews to have found both views. Shows the bar full and the current time
        // equal to the cached duration.
        seekBar.setProgress(1000);
        currentTimeText.setText(formatTime(duration));
    }
}
