/*
 * Gives each resolver its own HttpSession, created with the given user agent when the second
 * constructor is used.
 */
package com.telratro.vihosts.base;

import com.telratro.vihosts.http.HttpSession;

public abstract class HttpResolver extends AsyncResolver {

    protected HttpSession client;

    public HttpResolver(){
        client = new HttpSession();
    }

    public HttpResolver(String userAgent){
        client = new HttpSession(userAgent);
    }

}
