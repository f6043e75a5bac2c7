// Stand-in for JPush (cn.jpush.android): the service an app subclasses to host JPush. Without a
// push connection there is nothing to run, so it offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
