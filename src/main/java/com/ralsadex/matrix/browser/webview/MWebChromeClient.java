package com.ralsadex.matrix.browser.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.ralsadex.matrix.matrixwebkit.ConsoleMessage;
import com.ralsadex.matrix.matrixwebkit.JsPromptResult;
import com.ralsadex.matrix.matrixwebkit.JsResult;
import com.ralsadex.matrix.matrixwebkit.WebChromeClient;
import com.ralsadex.matrix.matrixwebkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Override it to catch events like alert(), prompt(), and confirm() that are
 * triggered by the JavaScript in a web page.
 *
 */
public class MWebChromeClient extends WebChromeClient {
    private static final String TAG = MWebChromeClient.class.getSimpleName();
    /**
     * MAX_JS_ERROR_MSG_COUNT = 20
     */
    private static final int MAX_JS_ERROR_MSG_COUNT = 20;
    private Activity activity = null;
    private String alertTitle = null;
    private String confirmTitle = null;
    private String promptTitle = null;
    private ProgressBar progressBar = null;
    private List<String> javaScriptErrorInfos = null;

    public MWebChromeClient() {
        this.javaScriptErrorInfos = new ArrayList<String>();
    }

    /**
     * Clear JavaScript error information
     */
    public void clearJSErrorInfos() {
        if (null != javaScriptErrorInfos) {
            this.javaScriptErrorInfos.clear();
        }
    }

    /**
     * Get JavaScript error information
     */
    public List<String> getJSErrorInfos() {
        // Returns the live list, so callers see later additions and any clear.
        return javaScriptErrorInfos;
    }

    /**
     * Report a JavaScript console message to the host application. The ChromeClient
     * should override this to process log and error messages.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Every console message is logged and collected as a JS error, whatever its level.
        String info = consoleMessage.message() + " at "
                + consoleMessage.sourceId() + " : "
                + consoleMessage.lineNumber();
        Log.w(TAG, "JS_ERROR: " + info);
        if (null != javaScriptErrorInfos) {
            // Keeps only the first 20 messages; later ones are logged but dropped until
            // clearJSErrorInfos empties the list.
            if (javaScriptErrorInfos.size() < MAX_JS_ERROR_MSG_COUNT) {
                this.javaScriptErrorInfos.add(info);
            }
        }
        // Returning true marks the message as handled by this client.
        return true;
    }

    /**
     * Tell the client to display a JavaScript alert dialog.  If the client
     * returns true, WebView will assume that the client will handle the
     * dialog.  If the client returns false, it will continue execution.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // setActivity must be called before the page opens a dialog, since the builder needs that
        // context.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.alertTitle);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
        // Not cancelable, so the dialog closes only through OK, which always answers the JsResult.
        // A dialog dismissed without an answer would leave the page script blocked.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells the WebView this client will answer the JsResult.
        return true;
    }

    /**
     * Tell the client to display a confirm dialog to the user. If the client
     * returns true, WebView will assume that the client will handle the
     * confirm dialog and call the appropriate JsResult method. If the
     * client returns false, a default value of false will be returned to javascript. The
     * default behavior is to return false.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Same context requirement as onJsAlert.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.confirmTitle);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
        // Cancel sits on the neutral button; result.cancel makes confirm() return false to the
        // page.
        builder.setNeutralButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
        // Both buttons answer the result, so back-press dismissal is disabled.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    /**
     * Tell the client to display a prompt dialog to the user.
     * If the client returns true, WebView
     * will assume that the client will handle the prompt dialog and
     * call the appropriate JsPromptResult method.  If the
     * client returns false, a default value of false will be returned
     * to the JavaScript prompt.  The default behavior is to return false.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              final JsPromptResult result) {
        // The message and defaultValue are not shown; the user sees only the title and an empty
        // field.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.promptTitle);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        final EditText input = new EditText(this.activity);
        builder.setView(input);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An untouched field confirms with an empty string, not null.
                        result.confirm(input.getText().toString());
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
        // Either button answers the result, so dismissal without one is disabled.
        builder.setCancelable(false);
        builder.show();
        return true;
    }

    /**
     * Tell the host application the current progress of loading a page.
     */
    @Override
    public void onProgressChanged(WebView view, int progress) {
        Log.i(TAG, Integer.toString(progress));
        // The progress bar is optional; without it progress is only logged.
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
        }
        super.onProgressChanged(view, progress);
    }

    /**
     * set Activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * set alert title
     */
    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    /**
     * set confirm title
     */
    public void setConfirmTitle(String confirmTitle) {
        this.confirmTitle = confirmTitle;
    }

    /**
     * set progress bar
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * set Prompt Title
     */
    public void setPromptTitle(String promptTitle) {
        this.promptTitle = promptTitle;
    }
}
