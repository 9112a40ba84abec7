/*
 * Keeps session values (base URL, college and user ids, mobile number, auth token) and two
 * counters in plain in-memory fields that are read and written through getters and setters. At
 * startup it constructs a SimpleSSLSocketFactory with a null argument, and prints any of its four
 * checked exceptions so that none of them stops startup.
 */
package com.qualelix.share;

import android.app.Application;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

public class ShareData extends Application {
	
	/**
	 * Package-private, unlike the other fields, so code in the same package can change it without
	 * going through the setter.
	 */
	int badge_count = 0;
	private String base_url, college_id,user_id,mobileNumber,auth_token;
	private int notificationCount = 0;

	public int getBadge_count() {
		return badge_count;
	}
	public void setBadge_count(int c) {
		badge_count = c;
	}
	public String getBase_url() {
		return base_url;
	}
	public void setBase_url(String base_url) {
		this.base_url = base_url;
	}
	public String getCollege_id() {
		return college_id;
	}
	public void setCollege_id(String college_id) {
		this.college_id = college_id;
	}
	public int getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(int notificationCount) {
		this.notificationCount = notificationCount;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
 
	public String getAuth_token() {
		return auth_token;
	}
	public void setAuth_token(String auth_token) {
		this.auth_token = auth_token;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// The result is not kept, so this line acts only through the constructor's side
			// effects.
			new SimpleSSLSocketFactory(null);
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
	}
	
}
