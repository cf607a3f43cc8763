/*
 * Stand-in for the TedPermission library's listener (the API that this app calls is not served by
 * any registry). Only the callbacks the app implements.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

/**
 * check() here calls exactly one.
 */
public interface PermissionListener {
	void onPermissionGranted();

	void onPermissionDenied(ArrayList<String> deniedPermissions);
}
