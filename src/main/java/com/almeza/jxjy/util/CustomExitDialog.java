/*
 * A Dialog subclass plus a Builder that collects the title, message, button labels and click
 * listeners, then inflates custom_exit_dialog_layout into a dialog using the R.style.Dialog theme.
 * create() applies the collected values, with 确定 and 取消 as default button labels, and wraps each
 * listener so the dialog closes after the listener runs. create(View, OnCancelListener) instead
 * uses a view built by the caller and makes the dialog non-cancelable.
 */
package com.almeza.jxjy.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almeza.jxjy_phone.R;

public class CustomExitDialog extends Dialog {
	public CustomExitDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomExitDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String postiveTitle;
		private String negativeTitle;
		/**
		 * These resolve to DialogInterface.OnClickListener through Dialog; they receive the built
		 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
		 */
		private OnClickListener positiveButtonClickListener,
				negativeButtonClickListener;
		/**
		 * Overwritten by each create() call, so they refer to the buttons of the most recently
		 * built dialog.
		 */
		private Button postiveButton, negativeButton;

		public Builder(Context context) {
			this.context = context;
		}

		public String getPostiveTitle() {
			return postiveTitle;
		}

		/**
		 * Set the positive button text
		 * 
		 * @param postiveTitle
		 */
		public void setPostiveTitle(String postiveTitle) {
			this.postiveTitle = postiveTitle;
		}

		public void setNegativeTitle(String negativeTitle) {
			this.negativeTitle = negativeTitle;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the positive button listener
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button listener
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomExitDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomExitDialog SystemExitDialog = new CustomExitDialog(
					context, R.style.Dialog);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_exit_dialog_layout,
					null);

			postiveButton = (Button) layout.findViewById(R.id.dialog_yes);

			// A null label falls back to the built-in text, while an empty string is set as is.
			if (postiveTitle != null) {
				postiveButton.setText(postiveTitle);
			} else {
				postiveButton.setText("确定");
			}
			negativeButton = (Button) layout.findViewById(R.id.dialog_no);
			if (negativeTitle != null)
				negativeButton.setText(negativeTitle);
			else
				negativeButton.setText("取消");

			// An unset message or title leaves whatever text the layout file defines.
			if (message != null)
				((TextView) layout.findViewById(R.id.dialog_text))
						.setText(message);

			if (title != null)
				((TextView) layout.findViewById(R.id.dialog_title))
						.setText(title);
			// With no listener, the button gets no click handler, so tapping it neither runs code
			// nor closes the dialog.
			if (positiveButtonClickListener != null) {
				postiveButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The caller's listener runs before dismiss(), so it sees the dialog still
						// showing.
						positiveButtonClickListener.onClick(
								SystemExitDialog,
								DialogInterface.BUTTON_POSITIVE);
						SystemExitDialog.dismiss(); // 点确认立刻消失
					}
				});
			}
			if (negativeButtonClickListener != null) {
				negativeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						negativeButtonClickListener.onClick(
								SystemExitDialog,
								DialogInterface.BUTTON_NEGATIVE);
						SystemExitDialog.dismiss(); // 同上
					}
				});
			}
			SystemExitDialog.setContentView(layout);
			return SystemExitDialog;
		}

		public CustomExitDialog create(View view,
				OnCancelListener cancelListener) {
			CustomExitDialog customDialog = new CustomExitDialog(context,
					R.style.Dialog);
			customDialog.setContentView(view);
			// With cancelable set to false, the back key and outside touches do not close the
			// dialog, so the cancel listener fires only when code calls cancel().
			customDialog.setCancelable(false);
			customDialog.setCanceledOnTouchOutside(false);
			customDialog.setOnCancelListener(cancelListener);
			return customDialog;
		}
	}
}
