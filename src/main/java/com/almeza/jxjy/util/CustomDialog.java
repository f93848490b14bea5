/*
 * Static factories for the app's dialogs, all built through CustomExitDialog.Builder: a two-button
 * confirm dialog with caller listeners, a variant whose second button only dismisses, and a
 * non-cancelable progress dialog assembled in code from a spinner and a label. dip2px converts dp
 * to pixels for the progress layout's padding.
 */
package com.almeza.jxjy.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 通用dialog
 *
 */
public class CustomDialog {

	/**
	 * Synchronized on the CustomDialog class, so concurrent callers build dialogs one at a time. A
	 * null button label falls back to the builder's default, and a null listener leaves that
	 * button without a handler.
	 */
	public synchronized static Dialog createDialog(final Context context,
			final String title, final String content, final String ensureContent,
			final String cancelContent,
			final DialogInterface.OnClickListener ensureListener,
			final DialogInterface.OnClickListener cancelListener) {

		CustomExitDialog.Builder builder = new CustomExitDialog.Builder(context);
		builder.setMessage(content);
		builder.setTitle(title);
		builder.setPostiveTitle(ensureContent);
		builder.setNegativeTitle(cancelContent);
		builder.setPositiveButton(ensureListener);
		builder.setNegativeButton(cancelListener);
		return builder.create();
	}
	
	public synchronized static Dialog createDialog(final Context context,
			final String title, final String content, final String ensureContent,
		 
			final DialogInterface.OnClickListener ensureListener) {

		CustomExitDialog.Builder builder = new CustomExitDialog.Builder(context);
		builder.setMessage(content);
		builder.setTitle(title);
		builder.setPostiveTitle(ensureContent);
		builder.setPositiveButton(ensureListener);
		// The second button still appears, labelled 取消 because no title is set, and this listener
		// only closes the dialog. The builder then dismisses it again, which has no further
		// effect.
		builder.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		return builder.create();
	}

	public synchronized static Dialog createProgressBar(Context context,
			String text, DialogInterface.OnCancelListener listener) {

		CustomExitDialog.Builder builder = new CustomExitDialog.Builder(context);
		LinearLayout layout = new LinearLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		ProgressBar progressBar = new ProgressBar(context);
		// Ten dp scaled to pixels, reused as the spinner's top padding and as the label's side and
		// bottom padding.
		int dpValue = CustomDialog.dip2px(context, 10); // margin in dips
		progressBar.setPadding(0, dpValue, 0, 0);
		layout.addView(progressBar);

		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(dpValue, 0, dpValue, dpValue);
		layout.addView(textView);
		return builder.create(layout, listener);
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 1.5 gives
		// 15.5, truncated to 15, and at density 2.75 gives 28.0, truncated to 28.
		return (int) (dipValue * scale + 0.5f);
	}

}
