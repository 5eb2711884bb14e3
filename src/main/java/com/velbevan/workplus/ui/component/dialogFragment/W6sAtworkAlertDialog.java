/*
 * The constructor builds the layout at once, so the setters write straight to the views and take
 * effect whether they are called before or after show. All closes go through the overridden
 * dismiss, which first calls the before-dismiss listener. That listener therefore fires for the
 * dead button, the bright button and programmatic closes alike.
 */
package com.velbevan.workplus.ui.component.dialogFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.velbevan.workplus.ui.component.R;

/**
 * The app's alert: a title, a content (or, for Type.INPUT, a prompt and an input), a dead (cancel)
 * and a bright (confirm) button. The bright button dismisses after its listener ran; with an input
 * listener, that listener decides instead.
 */
public class W6sAtworkAlertDialog extends Dialog {

    public enum Type {
        INPUT
    }

    public interface OnBrightClickListener {
        void onClick(W6sAtworkAlertDialog dialog);
    }

    public interface OnEditInputListener {
        void onEditInput(String content);
    }

    private final TextView mTvTitle;
    private final TextView mTvContent;
    private final EditText mEtInput;
    private final Button mBtnDead;
    private final Button mBtnBright;

    private OnBrightClickListener mBrightListener;
    private OnBrightClickListener mBeforeDismissListener;
    private OnEditInputListener mOnEditInputListener;

    public W6sAtworkAlertDialog(Context context) {
        this(context, null);
    }

    public W6sAtworkAlertDialog(Context context, Type type) {
        super(context);
        setContentView(R.layout.dialog_w6s_atwork_alert);
        mTvTitle = findViewById(R.id.tv_alert_title);
        mTvContent = findViewById(R.id.tv_alert_content);
        mEtInput = findViewById(R.id.et_alert_input);
        mBtnDead = findViewById(R.id.btn_alert_dead);
        mBtnBright = findViewById(R.id.btn_alert_bright);
        // Only Type.INPUT shows the input; the one-argument constructor passes null, which hides
        // it.
        mEtInput.setVisibility(Type.INPUT == type ? View.VISIBLE : View.GONE);
        // The dead button has no listener of its own; it only dismisses, which still runs the
        // before-dismiss listener.
        mBtnDead.setOnClickListener(v -> dismiss());
        mBtnBright.setOnClickListener(v -> {
            // The input listener gets the raw text, untrimmed and possibly empty; because of the
            // return, it must close the dialog itself.
            if (null != mOnEditInputListener) {
                mOnEditInputListener.onEditInput(mEtInput.getText().toString());
                return;
            }
            if (null != mBrightListener) {
                mBrightListener.onClick(this);
            }
            // Runs after the bright listener, so that listener still sees the dialog showing.
            dismiss();
        });
    }

    public W6sAtworkAlertDialog setTitleText(@StringRes int resId) {
        mTvTitle.setText(resId);
        return this;
    }

    public W6sAtworkAlertDialog setContent(String content) {
        mTvContent.setText(content);
        return this;
    }

    public W6sAtworkAlertDialog setContent(@StringRes int resId) {
        mTvContent.setText(resId);
        return this;
    }

    public W6sAtworkAlertDialog setBrightBtnText(@StringRes int resId) {
        mBtnBright.setText(resId);
        return this;
    }

    public W6sAtworkAlertDialog setDeadBtnText(@StringRes int resId) {
        mBtnDead.setText(resId);
        return this;
    }

    public W6sAtworkAlertDialog hideBrightBtn() {
        mBtnBright.setVisibility(View.GONE);
        return this;
    }

    public W6sAtworkAlertDialog hideDeadBtn() {
        mBtnDead.setVisibility(View.GONE);
        return this;
    }

    public W6sAtworkAlertDialog setClickBrightColorListener(OnBrightClickListener listener) {
        mBrightListener = listener;
        return this;
    }

    /** The listener runs whenever the dialog is about to dismiss. */
    public void setClickBrightColorListenerWithDismiss(OnBrightClickListener listener) {
        mBeforeDismissListener = listener;
    }

    public void setOnEditInputListener(OnEditInputListener listener) {
        mOnEditInputListener = listener;
    }

    /**
     * Writes the same view as setContent; in input mode that text is the prompt above the field.
     */
    public void setInputContent(@StringRes int resId) {
        mTvContent.setText(resId);
    }

    public void setInputHint(@StringRes int resId) {
        mEtInput.setHint(resId);
    }

    public void setInputType(int inputType) {
        mEtInput.setInputType(inputType);
    }

    /** Focuses the input and has the keyboard come up with the dialog. */
    public void showInput(Activity activity) {
        mEtInput.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard when it gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input's window token, which exists while the dialog is showing.
        imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
    }

    @Override
    public void dismiss() {
        if (null != mBeforeDismissListener) {
            // Runs before super.dismiss, while the dialog and its input text are still there.
            mBeforeDismissListener.onClick(this);
        }
        super.dismiss();
    }
}
