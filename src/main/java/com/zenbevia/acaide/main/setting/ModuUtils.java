/*
 * Holds a mutable static pair: a module label and its key code.
 */
package com.zenbevia.acaide.main.setting;

public class ModuUtils {

    public static String modueStr5 = "质量巡查";
    public static String keys5 = "ZLXC";
}
