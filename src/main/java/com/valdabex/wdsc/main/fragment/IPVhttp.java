/*
 * Keeps a captured page and page text in shared static fields and answers two questions about
 * them. get_login_state and get_url look in loginurl for a "window.location.href" redirect and
 * pull out its quoted target. parse_login looks in loginhtml for both password-field markers and
 * clears both fields when it finds them. Callers store text with set_str and set_str_html before
 * querying.
 */
package com.valdabex.wdsc.main.fragment;

import android.util.Log;

public class IPVhttp {
    private static String loginhtml;
    private static String loginurl;
    private static String ip;
    private static String locat_http = "window.location.href";
    private static String login_pass="ng-model=\"activePassword\"";
    private static String login_conform="ng-model=\"activePasswordConfirm\"";

    static Boolean set_str(String str) {
        loginurl = str;
        return true;
    }

    static Boolean set_ip(String str) {
        ip = str;
        return true;
    }

    static public String get_ip() {
        return ip;
    }

    static String get_str() {
        return loginurl;
    }

    static Boolean set_str_html(String str) {
        loginhtml = str;
        return true;
    }

    static String get_str_html() {
        return loginhtml;
    }

    static boolean get_login_state() {
        if (loginurl != null && loginurl.indexOf(locat_http) != -1) {
            return true;
        }
        return false;
    }

    static String get_url() {
        if (get_login_state()) {
            int ipv_index = loginurl.indexOf(locat_http);
            // the page may end less than 64 chars after the marker
            int end = Math.min(loginurl.length(), ipv_index + locat_http.length()+64);
            String tail = loginurl.substring(ipv_index + locat_http.length(), end);
            String[] parts = tail.split("\"");
            if (parts.length < 2) {
                return null;
            }
            Log.w("ljhhh","cc[1] "+parts[1]);
            String[] dotParts = parts[1].split("\\.");
            if(parts[1] != null){
                return parts[1];
            }
        }
        return null;
    }
	static boolean parse_login()
	{
		if(loginhtml==null)
			return false;
		// Both markers must be present. On a match, both stored strings are nulled, so
		// get_login_state then returns false.
		if(loginhtml.indexOf(login_pass)!=-1 && loginhtml.indexOf(login_conform)!=-1)
		{
			loginurl=null;
			loginhtml=null;
			return true;
		}
		return false;
	}
	static String get_login_str()
	{
		return loginhtml;
	}
}
