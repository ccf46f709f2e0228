// Stand-in for the push SDK's PushCallBack (com.dalrira.pushnotification, not public).
package com.dalrira.pushnotification.callback;

import android.content.Intent;

public interface PushCallBack {
    void receiver(Intent intent);
}
