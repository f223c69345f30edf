/*
 * Request updating a user's email and name.
 */
package com.altetia.parking.bean.request;

public class ReqUpdate extends ReqBase {

    public String email;
    public String uname;


}
