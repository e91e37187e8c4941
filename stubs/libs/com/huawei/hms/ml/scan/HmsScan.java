// Stand-in for the scan library com.huawei.hms.ml.scan (constant only), written for this project.
package com.huawei.hms.ml.scan;

public class HmsScan {
    public static final int QRCODE_SCAN_TYPE = 1;
}
