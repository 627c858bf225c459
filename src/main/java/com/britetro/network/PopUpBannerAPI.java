/*
 * Request for the "getPopupBannerList" path, built from a logged-in flag and a section id that the
 * constructor receives as strings.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PopUpBannerAPI extends BaseApi {

	public PopUpBannerAPI(Context context ,
			String loggedIn,
			String sectionID) {
		super(context);
		this.loggedIn = loggedIn;
		this.sectionId = sectionID;
	}

	@Override
	protected void APIError() {

	}

	@Override
	public String getAPIPath() {
		return "getPopupBannerList" ;
	}

	private HashMap<String, String> params;
	private String loggedIn;
	private String sectionId;

	@Override
	public Map<String, String> getRequestParams() {
		if( params == null ) {
			params = new HashMap<String, String>();
			// The constructor values go out unchanged, nulls included, under the shorter keys
			// "logged" and "section".
			params.put("logged", this.loggedIn);
			params.put("section", this.sectionId);
		}

		return params;
	}

}
