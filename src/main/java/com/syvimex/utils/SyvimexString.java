package com.syvimex.utils;

import com.syvimex.R;

/**
 * The texts the platform shows, as string resource ids.
 */
public final class SyvimexString {

	public static final int network_loading_login = R.string.syvimex_network_loading_login;
	public static final int network_loading_pay = R.string.syvimex_network_loading_pay;
}
