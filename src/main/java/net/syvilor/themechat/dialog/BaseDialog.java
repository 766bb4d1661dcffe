/*
 * Builds a themed alert dialog through a fluent builder. The setters only store values. create()
 * inflates base_dialog into an AppCompatDialog, then fills or hides each section (title,
 * sub-message, message, custom view, buttons, icon and spacing gaps) according to which values
 * were set. Button clicks go through the builder's own handlers, which read the builder's fields
 * when the click happens, so the builder stays tied to every dialog it creates. show() is create()
 * followed by Dialog.show(), and scroll indicators around the message are toggled as it scrolls.
 */
package net.syvilor.themechat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.syvilor.themechat.R;
import net.syvilor.themechat.RCApplication;

public class BaseDialog {

    /**
     * Pairs a button label with its click listener. A null listener means the click only does the
     * optional auto-dismiss.
     */
    private static class ButtonInfo {
        final CharSequence text;
        final DialogInterface.OnClickListener listener;

        public ButtonInfo(CharSequence text, DialogInterface.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    /**
     * Defaults are cancelable and autoDismiss true, with everything else null. A null value hides
     * the matching section in create().
     */
    public static class Builder {

        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;

        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence subMessage;
        private Drawable icon;
        private View customView;

        private ButtonInfo positiveButton;
        private ButtonInfo negativeButton;
        private boolean autoDismiss = true;
        private boolean unused = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the string resource right away through the builder's context, so the text is
         * fixed at this call rather than at create().
         */
        @CheckResult
        public Builder setTitle(@StringRes int titleId) {
            return setTitle(context.getText(titleId));
        }

        @CheckResult
        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        @CheckResult
        public Builder setMessage(@StringRes int messageId) {
            return setMessage(context.getText(messageId));
        }

        @CheckResult
        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }

        @CheckResult
        public Builder setSubMessage(@Nullable CharSequence subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        @CheckResult
        public Builder setIcon(@DrawableRes int iconId) {
            // Loads the drawable immediately from the context's resources, then stores it like the
            // Drawable overload.
            return setIcon(context.getResources().getDrawable(iconId));
        }

        @CheckResult
        public Builder setIcon(@Nullable Drawable icon) {
            this.icon = icon;
            return this;
        }

        @CheckResult
        public Builder setCustomView(View customView){
            this.customView = customView;
            return this;
        }

        @CheckResult
        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        @CheckResult
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveButton = new ButtonInfo(
                    text, listener);
            return this;
        }

        @CheckResult
        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        @CheckResult
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeButton = new ButtonInfo(
                    text, listener);
            return this;
        }

        /**
         * When true, which is the default, either button dismisses the dialog before its listener
         * runs. When false, the listener has to dismiss the dialog itself.
         */
        @CheckResult
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        @CheckResult
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @CheckResult
        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        @CheckResult
        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Dialog create() {
            // Each call builds a new dialog. The cancelable flag and the cancel and dismiss
            // listeners are copied in here, so later setter calls don't reach this dialog, unlike
            // the button handlers, which read builder fields at click time.
            final AppCompatDialog dialog = new AppCompatDialog(context, R.style.AppTheme_Dialog_Alert);
            dialog.setContentView(R.layout.base_dialog);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnDismissListener(dismissListener);

            // TITLE
            final TextView titleView = ButterKnife.findById(dialog, android.R.id.title);
            // The title is hidden for null or empty text. The message is checked against null
            // only, so an empty but non-null message still keeps its view and panel.
            final boolean hasTitle = !TextUtils.isEmpty(title);

            if (!hasTitle) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }

            // SUBMESSAGE
            final TextView subMessageView = ButterKnife.findById(dialog, R.id.sub_message);
            if (TextUtils.isEmpty(subMessage)) {
                subMessageView.setVisibility(View.GONE);
            } else {
                subMessageView.setText(subMessage);
            }

            // MESSAGE
            final FrameLayout contentPanel = ButterKnife.findById(dialog, R.id.contentPanel);
            final NestedScrollView scrollView = ButterKnife.findById(contentPanel, R.id.scrollView);
            scrollView.setFocusable(false);

            // With neither a message nor a custom view, textSpacerNoMessage is made visible in
            // their place.
            if (message == null && customView == null) {
                final View textSpacer = ButterKnife.findById(dialog, R.id.textSpacerNoMessage);
                    textSpacer.setVisibility(View.VISIBLE);
            }
            final TextView messageView = ButterKnife.findById(dialog, android.R.id.message);
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
                scrollView.removeView(messageView);
                contentPanel.setVisibility(View.GONE);
            }

            // CUSTOM
            final FrameLayout customContainer = ButterKnife.findById(dialog, R.id.custom);
            // The custom view is added to the custom container. Without one, the entire
            // customPanel is hidden, not just the container.
            if (customView != null) {
                customContainer.addView(customView);
            } else {
                final View customPanel = ButterKnife.findById(dialog, R.id.customPanel);
                customPanel.setVisibility(View.GONE);
            }

            // BUTTON
            final boolean hasButtons = (negativeButton != null || positiveButton != null);
            if (!hasButtons) {
                final View buttonPanel = ButterKnife.findById(dialog, R.id.buttonPanel);
                buttonPanel.setVisibility(View.GONE);
            } else {
                // button2 holds the negative action and button1 the positive one. These match the
                // BUTTON_NEGATIVE and BUTTON_POSITIVE codes that the handlers pass to the
                // listeners.
                final TextView negativeButtonView = ButterKnife.findById(dialog, android.R.id.button2);
                final TextView positiveButtonView = ButterKnife.findById(dialog, android.R.id.button1);

                if (negativeButton == null) {
                    negativeButtonView.setVisibility(View.GONE);
                } else {
                    negativeButtonView.setText(negativeButton.text);
                    negativeButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleNegativeClick(dialog, view);
                        }
                    });
                }

                if (positiveButton == null) {
                    positiveButtonView.setVisibility(View.GONE);
                } else {
                    positiveButtonView.setText(positiveButton.text);
                    positiveButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handlePositiveClick(dialog, view);
                        }
                    });
                }

                final Space space = ButterKnife.findById(dialog, R.id.button_gap);
                // The gap between buttons appears only when both exist. For example, with only a
                // positive button set, the negative view and the space are both GONE.
                space.setVisibility((negativeButton != null && positiveButton != null) ? View.VISIBLE : View.GONE);
            }

            // ICON
            ImageView iconView = ButterKnife.findById(dialog, R.id.icon);
            // The icon switches the whole style. With an icon, the message is bold and the
            // sub-message uses gray_400. Without one, the message is normal weight and the
            // sub-message uses red_400. The colors are read through the RCApplication instance's
            // resources rather than the dialog's context.
            iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
            messageView.setTypeface(null, icon == null ? Typeface.NORMAL : Typeface.BOLD);
            subMessageView.setTextColor(RCApplication.getInstance().getResources()
                            .getColor(icon == null ? R.color.red_400 : R.color.gray_400));
            if (icon != null) {
                iconView.setImageDrawable(icon);
            }

            //GAP Title > Message
            Space titleMessageGap = ButterKnife.findById(dialog, R.id.image_title_gap);
            // image_title_gap shows whenever an icon is present. image_custom_gap, just below,
            // shows only when both an icon and a custom view are set.
            titleMessageGap.setVisibility(icon == null ? View.GONE : View.VISIBLE);

            //GAP Message > Custom Layout
            Space messageCustomGap = ButterKnife.findById(dialog, R.id.image_custom_gap);
            messageCustomGap.setVisibility(icon != null && customView != null? View.VISIBLE : View.GONE);

            final View scrollIndicatorUp = ButterKnife.findById(contentPanel, R.id.scrollIndicatorUp);
            final View scrollIndicatorDown = ButterKnife.findById(contentPanel, R.id.scrollIndicatorDown);

            // The indicators are recomputed on every scroll change of the message area, using
            // hasTitle and hasButtons as captured when create() ran.
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    updateScrollIndicators(scrollIndicatorUp, hasTitle, scrollIndicatorDown, hasButtons, v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });

            if (dialog.getWindow() != null) {
                // A transparent window background leaves only the layout's own background drawn.
                // getWindow() can return null, hence the guard.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            return dialog;
        }

        /**
         * canScrollVertically(-1) is true when content lies above the visible part, and
         * canScrollVertically(1) when content lies below. The up indicator needs a title and the
         * down indicator needs buttons. For example, at the top of a long message with buttons
         * present, up is GONE and down is VISIBLE.
         */
        static void updateScrollIndicators(View scrollIndicatorUp, boolean hasTitle, View scrollIndicatorDown, boolean hasButtons, NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            scrollIndicatorUp.setVisibility(hasTitle && scrollView.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            scrollIndicatorDown.setVisibility(hasButtons && scrollView.canScrollVertically(1) ? View.VISIBLE : View.GONE);
        }

        /**
         * Dismisses first if autoDismiss is set, then calls the listener with BUTTON_NEGATIVE.
         * create() only attaches this handler when negativeButton was non-null.
         */
        private void handleNegativeClick(Dialog dialog, View view) {
            if (autoDismiss) {
                dialog.dismiss();
            }

            if (negativeButton.listener != null) {
                negativeButton.listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        }

        /**
         * Mirrors the negative handler: an optional dismiss first, then the listener with
         * BUTTON_POSITIVE.
         */
        private void handlePositiveClick(Dialog dialog, View view) {
            if (autoDismiss) {
                dialog.dismiss();
            }

            if (positiveButton.listener != null) {
                positiveButton.listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }

        /**
         * Builds a fresh dialog through create(), shows it, and returns it so the caller can
         * dismiss it later.
         */
        public Dialog show() {
            final Dialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
