/*
 * Collects the dialog's context, texts and listener through chained setters, and show builds an
 * AlertDialog from them and displays it. getInstance returns a new builder on each call, so
 * separate dialogs share no state.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * A message dialog: OK calls the listener; no cancel button when its text is empty. The two call forms are one.
 */
public class DialogBuilder {

    public interface ConfirmListener {
        void onConfirm();
    }

    private Context context;
    private String title, message, okText, cancelText;
    private ConfirmListener listener;

    public static DialogBuilder getInstance() {
        return new DialogBuilder();
    }

    /**
     * Stores the context and texts and returns the same instance so the setters can follow.
     */
    public DialogBuilder build(Context context, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
        return this;
    }

    public DialogBuilder create(Context context, String title, String message) {
        return build(context, title, message);
    }

    public DialogBuilder setButtons(String okText, String cancelText) {
        this.okText = okText;
        this.cancelText = cancelText;
        return this;
    }

    public DialogBuilder setButtonText(String okText, String cancelText) {
        return setButtons(okText, cancelText);
    }

    public DialogBuilder setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogBuilder setConfirmListener(ConfirmListener listener) {
        return setListener(listener);
    }

    /**
     * show needs build or create to have set the context first.
     */
    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(okText, (dialog, which) -> {
                    // Without a listener, OK only closes the dialog.
                    if (listener != null) listener.onConfirm();
                });
        // A null or empty title leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        // The negative button gets no listener, so cancel only dismisses.
        if (!TextUtils.isEmpty(cancelText)) builder.setNegativeButton(cancelText, null);
        return builder.show();
    }
}
