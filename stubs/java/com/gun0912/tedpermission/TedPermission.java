/*
 * Stand-in for the TedPermission library's builder (the API that this app calls is not served by
 * any registry). It shows no dialog: check() asks the context whether each permission is granted,
 * then calls onPermissionGranted(), or onPermissionDenied() with the denied ones.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * check() never requests anything, so a denied permission stays denied; the library first asks the
 * user for it.
 */
public class TedPermission {
	private final Context context;
	private PermissionListener listener;
	private String[] permissions = new String[0];

	public TedPermission(Context context) {
		this.context = context;
	}

	public TedPermission setPermissionListener(PermissionListener listener) {
		this.listener = listener;
		return this;
	}

	/** The message of the library's denial dialog; this stand-in shows no dialog. */
	public TedPermission setDeniedMessage(String deniedMessage) {
		return this;
	}

	public TedPermission setPermissions(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	public void check() {
		ArrayList<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			listener.onPermissionGranted();
		} else {
			listener.onPermissionDenied(denied);
		}
	}
}
