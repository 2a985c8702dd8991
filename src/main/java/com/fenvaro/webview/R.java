package com.fenvaro.webview;

public final class R {
    public static final class string {
        public static final int app_name=0x7f08005b;
        public static final int invalid_url=0x7f0800f2;
    }
}
