/*
 * Lists the three pay type names in one shared array, with indexes 0 to 2.
 */
package com.support.reampay.ryf.util;

public class SwiperConfig {

    public final static String[] PAY_TYPE_VALUE = { "payment", "refund",
            "inquiry" };


}
