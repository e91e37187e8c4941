/*
 * Holds the backend base URL and the web page addresses the app opens, plus three feature flags
 * that start false. All fields are public, static and non-final, so any code can reassign them at
 * runtime. SERVER_URL is read from the "gk.server.url" system property when the class loads, and
 * falls back to a local address otherwise.
 */
package com.zenbevia.version;

public class WebUrl {

    /** Backend address, ends with "/". */
    public static String SERVER_URL = System.getProperty("gk.server.url", "http://127.0.0.1:8765/");

    public static boolean isControl = false;
    public static boolean isDayz = false;
    public static boolean isOpenZLXC = false;

    private static final String H5 = "http://h5.example/";

    /**
     * All page URLs are fixed when the class loads from the H5 prefix; changing H5 later would not
     * affect them, and it is final anyway.
     */
    public static String APP_UPDATE = H5 + "app/update.html";
    public static String HJWB_DETAILS_KS = H5 + "task/hjwbDetails.html";
    public static String HJWB_ING_DETAILS_KS = H5 + "task/hjwbIngDetails.html";
    public static String HJWB_URL = H5 + "task/hjwbForm.html";
    public static String INVITE_TO_JOIN = H5 + "invite/join.html";
    public static String MY_CUSTOMER_URL = H5 + "service/customer.html";
    /**
     * Ends with "/", so callers append a file name.
     */
    public static String PIC_DOWNLOAD_URL = H5 + "pic/download/";
    public static String PROVINCE_SHOW_URL = H5 + "notice/provinceShow.html";
    public static String SAMPLE_REPORT = H5 + "task/sampleReport.html";
    public static String SDGK_URL = H5 + "sdgk/index.html";
    public static String SHANDONG_UNIVERSITY = H5 + "school/index.html";
    public static String TASK_LIST = H5 + "task/taskList.html";
    public static String TASK_NURSE_DETAILS_KS = H5 + "task/nurseDetails.html";
    public static String ZLXC_URL = H5 + "zlxc/index.html";
}
