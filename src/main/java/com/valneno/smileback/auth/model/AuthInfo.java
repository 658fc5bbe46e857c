/*
 * Plain field holder for access and refresh tokens, a code and a registration flag.
 */
package com.valneno.smileback.auth.model;

public class AuthInfo {

    public String access_token;
    
    public String refresh_token;
    
    public String code;
    
    public boolean register_user;

}
