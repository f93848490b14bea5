/*
 * A splash screen that runs a fixed chain of steps. On first launch it shows the agreement dialog:
 * agreeing stores a flag, and declining exits the process. The flag set, it requests camera,
 * location, storage and phone permissions. Once they are granted, the screen fades in and then
 * hands over to GetDownloadAPKActivity. If permissions are denied, only dialogs appear and the
 * screen stays on the splash.
 */
package com.almeza.jxjy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.almeza.jxjy.permission.PermissionRequest;
import com.almeza.jxjy.permission.Permissions;
import com.almeza.jxjy.util.ConstantsUtil;
import com.almeza.jxjy.util.SpUtils;
import com.almeza.jxjy_phone.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class WelcomeActivity extends FragmentActivity {
	private View view;
	private PermissionRequest permissionRequest;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is created with the splash style.
		setTheme(R.style.welcome);
		super.onCreate(savedInstanceState);
		// The root view is kept because animation() fades the whole screen.
		view = View.inflate(this, R.layout.activity_welcome, null);
		setContentView(view);
		showAgreemend();
	}

	/**
	 * Success leads to the fade-in. A permanent denial shows the warning dialog, while other
	 * denials do nothing here. The rationale listener shows its own prompt asking the user to
	 * allow access.
	 */
	private void initPermissions() {
		permissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
			@Override
			public void onSuccessful(List<String> grantedPermissions) {
				animation();
			}

			@Override
			public void onFailure(List<String> deniedPermissions) {
				if (AndPermission.hasAlwaysDeniedPermission(WelcomeActivity.this, deniedPermissions)) {
					PermissionRequest.permissonDialog(WelcomeActivity.this, "权限申请警告");
				}
			}
		}, new RationaleListener() {
			@Override
			public void showRequestPermissionRationale(int i, Rationale rationale) {
				PermissionRequest.permissonDialog(WelcomeActivity.this, "请允许授权");
			}
		}, Permission.CAMERA, Permission.LOCATION, Permission.STORAGE, Permissions.PHONE);
		permissionRequest.request();
	}

	private void animation() {
		// 渐变展示启动屏
		AlphaAnimation aa = new AlphaAnimation(0.6f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		// Only onAnimationEnd does any work: it leaves for the city screen.
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				redirectTo();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * Once ConstantsUtil.SHOW_AGREEMENT is stored as true, the agreement dialog is skipped.
	 */
	void showAgreemend() {
		if (SpUtils.getBoolean(this, ConstantsUtil.SHOW_AGREEMENT)) {
			initPermissions();
			return;
		}
		View v = LayoutInflater.from(this).inflate(R.layout.agreement_content, null);
		TextView tv_agreement = (TextView) v.findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(WelcomeActivity.this, AgreementActivity.class);
				i.putExtra("url", "http://docs.example/app/agreement.html");
				i.putExtra("type", 1);
				startActivity(i);
			}
		});
		TextView tv_privacy = (TextView) v.findViewById(R.id.tv_privacy);
		tv_privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(WelcomeActivity.this, AgreementActivity.class);
				i.putExtra("url", "http://docs.example/app/privacy.html");
				i.putExtra("type", 2);
				startActivity(i);
			}
		});
		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		Button btn_agree = (Button) v.findViewById(R.id.btn_agree);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v);
		// The dialog cannot be cancelled, so the user must press one of its two buttons.
		builder.setCancelable(false);
		// The two buttons live inside the custom view, not in the dialog's own button bar, so each
		// handler dismisses the dialog itself.
		final AlertDialog dialog = builder.show();
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Exits without storing the flag, so the dialog appears again on the next launch.
				System.exit(1);
			}
		});
		btn_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is stored before permissions are requested, so later launches skip the
				// dialog even if permissions are then denied.
				SpUtils.put(WelcomeActivity.this, ConstantsUtil.SHOW_AGREEMENT, true);
				initPermissions();
				dialog.dismiss();
			}
		});
	}

	private void redirectTo() {
		Intent intent = new Intent(this, GetDownloadAPKActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack.
		finish();
	}
}
