/*
 * Shows a banner ad for a natively backed view by hosting an AdView inside a separate translucent,
 * non-focusable dialog window placed over the view's frame. Native code sets the unit id, size and
 * request; attaching the view builds the dialog and ad once, and detaching destroys both so a
 * later attach rebuilds them. Frame and visibility changes are mirrored onto the dialog, and every
 * ad lifecycle event is forwarded to a native method. Dialog and ad work is posted to the UI
 * thread through ThreadUtils.
 */
package com.drarovex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.drarovex.ui.View;
import com.drarovex.ui.Window;
import com.drarovex.utils.ThreadUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobView extends View {
    private static String TAG = "AdMobView";

    private void init() {

    }

    protected AdMobView(Context context, int nativePointer) {
        super(context, nativePointer);
        init();
    }

    protected AdMobView(Context context, int nativePointer, RectF frame) {
        super(context, nativePointer, frame);
        init();
    }

    public static AdMobView create(Context context, int nativePointer) {
        return new AdMobView(context, nativePointer);
    }

    public static AdMobView create(Context context, int nativePointer, RectF frame) {
        return new AdMobView(context, nativePointer, frame);
    }

    public void setAdUnitId(String id) {
        mId = id;
    }

    /**
     * Passing either smart-banner constant as sizeFlag makes createAdView use AdSize.SMART_BANNER
     * and ignore x and y; any other flag gives an x by y ad.
     */
    public void setAdSize(int x, int y, int sizeFlag) {
        mAdWidth = x;
        mAdHeight = y;
        mIsSmartBanner = sizeFlag == mSmartBannerPortraitFlag || sizeFlag == mSmartBannerLandscapeFlag;
    }

    @Override
    public void setHidden(final boolean hidden) {
        // The view's own visibility changes at once, while the separate dialog window is hidden or
        // shown later on the UI thread; before the dialog exists only the view changes.
        super.setVisibility(hidden ? INVISIBLE : VISIBLE);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdDialog != null) {
                    if (hidden) {
                        mAdDialog.hide();
                    } else {
                        mAdDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void setFrame(RectF frame) {
        super.setFrame(frame);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdDialog != null) {
                    // Moves and resizes the dialog's window to follow the view's new frame.
                    setDialogPosition();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A still-live AdView means the dialog was already built for this attachment, so nothing
        // is created twice.
        if (mAdView != null) {
            return;
        }

        // Without a unit id no dialog is built, and only a later attach can try again.
        if (mId == null) {
            Log.e(TAG, "AdMobView was attached to a window before the publisher id was set; aborting");
            return;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is hosted in its own translucent dialog placed over this view's frame
                mAdDialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        Lifecycle.onActivityWindowFocusChanged(null, hasFocus);
                    }
                };
                // Copies the view's position and size into the window before gravity and flags are
                // applied.
                AdMobView.this.setDialogPosition();
                WindowManager.LayoutParams wlp = mAdDialog.getWindow().getAttributes();
                // TOP | LEFT makes the x and y from setDialogPosition offsets from the top-left
                // corner of the screen.
                wlp.gravity=android.view.Gravity.TOP | android.view.Gravity.LEFT;
                // Touches outside the ad window pass through to the windows behind it, and the
                // window never takes focus, so the game keeps receiving input.
                mAdDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                mAdDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                mAdDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                // Removes dimming so the content behind the ad stays fully visible.
                mAdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mAdDialog.getWindow().setAttributes(wlp);

                mAdDialog.setContentView(createAdView());

                mAdDialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        boolean ret = false;
                        // Back presses are forwarded to the key window
                        if(keyCode == KeyEvent.KEYCODE_BACK) {
                            Window.getKeyWindowDialog().dispatchKeyEvent(event);
                            // Returning true consumes the back key so the ad dialog does not act
                            // on it as well.
                            ret = true;
                        }
                        return ret;
                    }
                });

                mAdDialog.show();
            }
        });
    }

    private void setDialogPosition() {
        WindowManager.LayoutParams lp = mAdDialog.getWindow().getAttributes();
        // The view must be laid out with AbsoluteLayout.LayoutParams; its x, y, width and height
        // are copied unchanged into the window attributes.
        AbsoluteLayout.LayoutParams absLayoutParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
        lp.x = absLayoutParams.x;
        lp.y = absLayoutParams.y;
        lp.width = absLayoutParams.width;
        lp.height = absLayoutParams.height;
        mAdDialog.getWindow().setAttributes(lp);
    }

    private android.view.View createAdView() {
        FrameLayout layout = new FrameLayout(getContext());

        mAdView = new AdView(getContext());
        if (mIsSmartBanner) {
            mAdView.setAdSize(AdSize.SMART_BANNER);
        } else {
            mAdView.setAdSize(new AdSize(mAdWidth, mAdHeight));
        }
        mAdView.setAdUnitId(mId);
        // When no request has been given yet, loading waits until loadAdRequest supplies one.
        if (mRequest != null) {
            mAdView.loadAd(mRequest);
        }

        // Each callback forwards to the native method of the same name on this view.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdMobView.this.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                AdMobView.this.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                AdMobView.this.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                AdMobView.this.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                AdMobView.this.onAdLoaded();
            }
        });

        layout.addView(mAdView);
        return layout;
    }

    @Override
    protected void onDetachedFromWindow() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing both fields lets a later attach pass the mAdView check and build a
                // fresh ad and dialog.
                if (mAdView != null) {
                    mAdView.destroy();
                    mAdView = null;
                }
                if (mAdDialog != null) {
                    mAdDialog.cancel();
                    mAdDialog = null;
                }
            }
        });
        // Runs right away, so the cleanup above may only happen after it.
        super.onDetachedFromWindow();
    }

    public void loadAdRequest(AdRequest request) {
        // The request is kept so createAdView can load it if the AdView does not exist yet; if it
        // does, loading is posted to the UI thread.
        mRequest = request;
        if (mAdView != null) {
            ThreadUtils.runOnUiThread(new LoadAdRunnable(this, request));
        }
    }

    /**
     * Implemented in native code and called from the AdListener set in createAdView.
     */
    public native void onAdFailedToLoad(int errorCode);
    public native void onAdClosed();
    public native void onAdLeftApplication();
    public native void onAdOpened();
    public native void onAdLoaded();

    private int mAdWidth;
    private int mAdHeight;
    private boolean mIsSmartBanner;
    private String mId;

    private AdRequest mRequest;

    /**
     * Package-visible so LoadAdRunnable can load a request into it.
     */
    AdView mAdView;
    private Dialog mAdDialog;

    /**
     * setAdSize compares sizeFlag with these two values, 18 and 26, to pick a smart banner.
     */
    private final static int mSmartBannerPortraitFlag = 2 * 9;
    private final static int mSmartBannerLandscapeFlag = 2 * 13;
}
