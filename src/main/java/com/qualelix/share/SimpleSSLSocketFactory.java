package com.qualelix.share;

import com.loopj.android.http.MySSLSocketFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * SSL socket factory built on loopj's MySSLSocketFactory, for the given trust store.
 */
public class SimpleSSLSocketFactory extends MySSLSocketFactory {

	public SimpleSSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
	}
}
