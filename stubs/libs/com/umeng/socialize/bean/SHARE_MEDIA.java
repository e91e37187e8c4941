// Stand-in for the share library com.umeng.socialize (platforms), written for this project.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ, SMS, SINA, QZONE, WEIXIN_CIRCLE
}
