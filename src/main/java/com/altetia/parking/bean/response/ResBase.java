/*
 * Base for server replies carrying result and info plus uid and uappguid, which saveUid stores for
 * the constructor of ReqBase to read.
 */
package com.altetia.parking.bean.response;

import android.text.TextUtils;

import com.altetia.parking.utils.SharedPreferencesUtils;

/**
 * 返回结果基类，需要所有返回结果都继承此类
 */
public class ResBase {

    public String uid ;

    public String uappguid ;

	public int result;
	
	public String info;

    /**
     * A null reply or an empty id is skipped, so the previously stored id stays.
     */
    public static void saveUid(ResBase res ) {
        if (res!= null ) {
            if (!TextUtils.isEmpty(res.uid))
                SharedPreferencesUtils.saveString("uid", res.uid);
            if (!TextUtils.isEmpty(res.uappguid))
                SharedPreferencesUtils.saveString("uappId",res.uappguid);
        }

    }
}
