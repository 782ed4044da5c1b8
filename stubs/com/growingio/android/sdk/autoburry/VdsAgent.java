// Stand-in for GrowingIO's auto-tracking agent (GrowingIO 2.x, not served), an analytics service.
// Its hooks are called after the app has done the real work; here they record nothing.
package com.growingio.android.sdk.autoburry;

public final class VdsAgent {
    private VdsAgent() {
    }

    public static void onClick(Object thisObject, Object view) { }
    public static void onClick(Object thisObject, Object dialog, int which) { }
    public static void lambdaOnClick(Object view) { }
    public static void handleClickResult(Object result) { }
    public static void onMenuItemClick(Object thisObject, Object item) { }
    public static void onBroadcastReceiver(Object receiver, Object context, Object intent) { }
    public static void onNewIntent(Object activity, Object intent) { }
    public static void onSetViewVisibility(Object view, int visibility) { }
    public static void showToast(Object toast) { }
    public static void showDialogFragment(Object dialog, Object manager, String tag) { }
    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) { }
    public static void onFragmentResume(Object fragment) { }
    public static void onFragmentPause(Object fragment) { }
    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) { }
    public static void loadUrl(Object webView, String url) { }
    public static void loadDataWithBaseURL(Object webView, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) { }
    public static void setWebChromeClient(Object webView, Object client) { }
    public static void onProgressChangedStart(Object webView, int progress) { }
    public static void onProgressChangedEnd(Object webView, int progress) { }

    /** Hands back the transaction that the app's own add() returned. */
    public static <T> T onFragmentTransactionAdd(T transaction, Object fragment, String tag, T added) {
        return added;
    }
}
