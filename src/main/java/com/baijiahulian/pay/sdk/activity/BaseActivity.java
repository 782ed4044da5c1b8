/*
 * Base activity for the pay SDK screens. onCreate inflates the subclass layout, installs the
 * toolbar as the support action bar with a hidden return arrow and an empty built-in title, and
 * reports the activity to the statistics SDK, as onResume, onPause, onNewIntent and onDestroy also
 * do. The right-hand menu is kept as an array of CustomMenuItem plus one IOnMenuClick listener.
 * setRight, setCustomMenu and setRightState only store that state and invalidate the menu, and
 * onCreateOptionsMenu rebuilds the items from it. setBack shows the arrow and stores the
 * navigation listener that onLeftButtonClick replays.
 */
package com.baijiahulian.pay.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.baijiahulian.pay.sdk.R;
import com.baijiahulian.pay.sdk.api.utils.ApiUtilsV2;
import com.baijiahulian.pay.sdk.listener.IGetTagListener;
import com.baijiahulian.pay.sdk.utils.InputMethodUtils;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 基类activity, 统一处理actionBar
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements IGetTagListener {

    private static final String TAG = "BaseActivity";

    protected ActionBar mActionBar;
    protected Toolbar mToolbar;
    protected View mTitle;
    private TextView mTvTitle;
    private View.OnClickListener mLeftClickListener;

    /**
     * RIGHT_STATE_UNSET leaves each menu item with its default enabled state. The other two values
     * enable or disable every custom item together.
     */
    private int mRightState = RIGHT_STATE_UNSET;
    private static final int RIGHT_STATE_UNSET = -1;
    private static final int RIGHT_STATE_ENABLE = 0;
    private static final int RIGHT_STATE_DISABLE = 1;

    /**
     * These values go straight to MenuItem.setShowAsAction, so they line up with the platform's
     * never, if-room, always and with-text flags. TYPE_UNDEFINED skips that call.
     */
    public class CustomMenuShowType {
        public static final int TYPE_UNDEFINED = -1;
        public static final int TYPE_NEVER = 0;
        public static final int TYPE_IF_ROOM = 1;
        public static final int TYPE_ALWAYS = 2;
        public static final int TYPE_WITH_TEXT = 4;
    }

    /**
     * 自定义菜单
     */
    public class CustomMenuItem {
        /**
         * id and param are not stored on the MenuItem. The click listener hands them back to
         * IOnMenuClick. An icon of 0 or below means no icon is set.
         */
        public int id;
        public int icon;
        public String text;
        public int showType;
        public Object param;
    }

    /**
     * A value of 0 or below skips setContentView. The toolbar and title lookups in onCreate then
     * find nothing.
     */
    protected abstract int getLayoutResource();

    /**
     * Both this and isAutoSend are passed to the statistics SDK in onCreate and in onNewIntent.
     */
    protected String getSKU() { return null; }

    protected boolean isAutoSend() { return true; }

    private CustomMenuItem[] mCustomMenuItems = null;
    private IOnMenuClick mOnMenuClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutResource();
        if (layoutId > 0) {
            setContentView(layoutId);
        }

        mTitle = findViewById(R.id.layout_pay_sdk_title);
        mToolbar = (Toolbar) findViewById(R.id.layout_pay_sdk_title_tb);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        // This stays null when no toolbar was found and the theme gives no action bar, which is
        // why every later use checks it.
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            // The return arrow is hidden until setBack runs. The indicator is set now, so setBack
            // only has to show it.
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(true);//设置返回键可用
            // The built-in title is blanked so that only mTvTitle shows a title.
            mActionBar.setTitle("");
            mActionBar.setHomeAsUpIndicator(R.drawable.ic_return);
        }
        mTvTitle = (TextView) findViewById(R.id.layout_pay_sdk_title_tv_title);

        HubbleStatisticsSDK.onCreate(this, getSKU(), isAutoSend());
    }

    @Override
    protected void onResume() {
        super.onResume();
        HubbleStatisticsSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HubbleStatisticsSDK.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        HubbleStatisticsSDK.onNewIntent(this, getSKU(), isAutoSend());
    }

    @Override
    protected void onDestroy() {
        ApiUtilsV2.cancel(this);
        super.onDestroy();
        HubbleStatisticsSDK.onDestroy(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first makes each rebuild after invalidateOptionsMenu show only the current
        // mCustomMenuItems.
        menu.clear();
        if (mCustomMenuItems != null && mCustomMenuItems.length > 0) {
            for (final CustomMenuItem cItem : mCustomMenuItems) {
                // The item is added by title alone. The caller learns which item was hit through
                // the captured cItem, not through the MenuItem id.
                MenuItem item = menu.add(cItem.text);
                if (cItem.icon > 0) {
                    item.setIcon(cItem.icon);
                }
                if (cItem.showType != CustomMenuShowType.TYPE_UNDEFINED) {
                    item.setShowAsAction(cItem.showType);
                }
                // Once setRightState has been called, its state applies to every custom item in
                // each later rebuild.
                if (mRightState != RIGHT_STATE_UNSET) {
                    item.setEnabled(mRightState == RIGHT_STATE_ENABLE);
                }
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        VdsAgent.onMenuItemClick(this, item);
                        if (mOnMenuClick != null) {
                            mOnMenuClick.onMenuClick(cItem.id, cItem.param);
                        }
                        VdsAgent.handleClickResult(new Boolean(true));
                        // Returning true consumes the click, so onOptionsItemSelected is not
                        // reached for these items.
                        return true;
                    }
                });
            }
        }

        return true;
    }

    /**
     * The default back action finishes the activity. Without a toolbar the arrow may still show,
     * but no listener is stored, so onLeftButtonClick does nothing.
     */
    protected void setBack() {
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (mToolbar == null) {
            return;
        }
        mLeftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        };
        mToolbar.setNavigationOnClickListener(mLeftClickListener);
    }

    protected void setBack(View.OnClickListener listener) {
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (mToolbar == null) {
            return;
        }
        // The listener is stored so onLeftButtonClick can run the same action as the toolbar
        // arrow.
        mLeftClickListener = listener;
        mToolbar.setNavigationOnClickListener(listener);
    }

    /**
     * The text goes to the layout's own title TextView. The call is a no-op when the layout has
     * none.
     */
    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setRight(String text, final View.OnClickListener listener) {
        CustomMenuItem customMenuItem = new CustomMenuItem();
        customMenuItem.text = text;
        customMenuItem.showType = CustomMenuShowType.TYPE_ALWAYS;
        // The View listener is wrapped, so the item id and param are dropped and the toolbar is
        // passed as the clicked view. A null listener still shows the item, but clicks on it do
        // nothing.
        setCustomMenu(new CustomMenuItem[]{customMenuItem}, listener != null ? new IOnMenuClick() {
            @Override
            public void onMenuClick(int something, Object none) {
                listener.onClick(mToolbar);
            }
        } : null);
    }

    public void setRight(int iconResId, final View.OnClickListener listener) {
        CustomMenuItem customMenuItem = new CustomMenuItem();
        // The text is empty, so only the icon is shown.
        customMenuItem.text = "";
        customMenuItem.icon = iconResId;
        customMenuItem.showType = CustomMenuShowType.TYPE_ALWAYS;
        setCustomMenu(new CustomMenuItem[]{customMenuItem}, listener != null ? new IOnMenuClick() {
            @Override
            public void onMenuClick(int something, Object none) {
                listener.onClick(mToolbar);
            }
        } : null);
    }

    public interface IOnMenuClick {
        void onMenuClick(int something, Object none);
    }

    /**
     * This replaces both the items and the listener. Any earlier setRight or custom menu is gone
     * after the rebuild.
     */
    public void setCustomMenu(CustomMenuItem[] items, IOnMenuClick listener) {
        mCustomMenuItems = items;
        mOnMenuClick = listener;
        invalidateOptionsMenu();
    }

    public void setRightState(boolean isEnable) {
        // The state survives later setCustomMenu calls, so new items come up with the last enable
        // or disable setting.
        mRightState = isEnable ? RIGHT_STATE_ENABLE : RIGHT_STATE_DISABLE;
        invalidateOptionsMenu();
    }

    public void onLeftButtonClick() {
        // This does nothing until setBack has stored a listener, and that only happens when a
        // toolbar exists.
        if (mLeftClickListener != null) {
            mLeftClickListener.onClick(mToolbar);
        }
    }

    protected void setBackIcon(int resId) {
        if (mActionBar == null) {
            return;
        }
        // This is skipped when there is no action bar.
        mActionBar.setHomeAsUpIndicator(resId);
    }

    @Override
    public void setTitle(int resId) {
        // The resource title goes through the String overload into mTvTitle, keeping the action
        // bar title empty.
        setTitle(getString(resId));
    }

    public static void hideInputMethod(Activity activity) {
        InputMethodUtils.hideSoftInput(activity);
    }

    public static void showInputMethod(View v) {
        if (v == null) {
            return;
        }
        InputMethodUtils.showSoftInput(v);
    }

}
