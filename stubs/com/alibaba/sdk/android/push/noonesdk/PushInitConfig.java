/* Stand-in for the Aliyun mobile push SDK (not served here): push set-up options. */
package com.alibaba.sdk.android.push.noonesdk;

import android.app.Application;

public final class PushInitConfig {
    private final Application application;

    private PushInitConfig(Application application) {
        this.application = application;
    }

    public static final class Builder {
        private Application application;

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public PushInitConfig build() {
            return new PushInitConfig(application);
        }
    }
}
