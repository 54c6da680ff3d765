// Stand-in for the TV's package installer's uninstall service (action com.ralsadex.packageinstaller.service.UninstallerService).
// It removes nothing from the host: a package the package manager knows (and this service has not removed before) is
// reported uninstalled, any other fails; the result goes out as the installer's PackageUnInstall broadcast.
package com.ralsadex.packageinstaller.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

public class UninstallerService extends Service {
    private static final Set<String> removed = new HashSet<String>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String packagename = intent.getStringExtra("packagename");
        String error = "not installed";
        try {
            getPackageManager().getPackageInfo(packagename, 0);
            if (removed.add(packagename)) {
                error = "sucessful";
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not on the TV
        }
        sendBroadcast(new Intent("com.android.packageinstaller.PackageUnInstall").putExtra("packagename", packagename)
                .putExtra("error", error));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
