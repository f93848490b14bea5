/*
 * String constants: a preference key, plus the HTTP Referer header name and its value.
 */
package com.almeza.jxjy.util;

public class ConstantsUtil {
    public static final String SHOW_AGREEMENT="show_agreemetn";
    public static final String Referer_Key = "Referer";

    public static final String Referer_Value = "http://portal.example";
}
