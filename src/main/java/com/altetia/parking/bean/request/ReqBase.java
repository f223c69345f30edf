/*
 * Base request whose constructor fills uid and uappguid from the stored "uid" and "uappId" keys,
 * which ResBase.saveUid writes.
 */
package com.altetia.parking.bean.request;

import com.altetia.parking.utils.SharedPreferencesUtils;
import com.altetia.parking.utils.Trace;

public class ReqBase {

	public String uid ;

	public String uappguid ;

	public ReqBase(){
		uid = SharedPreferencesUtils.getString("uid");
		uappguid =  SharedPreferencesUtils.getString("uappId");
		Trace.e("uid:"+uid+", uappguid:"+uappguid);
	}
}
