/*
 * Stand-in for the TV's package installer, reached through its package manager: the TV's Android has the hidden
 * PackageManager.installPackage(Uri, IPackageInstallObserver, int, String) that system apps call by reflection.
 * It installs nothing: it reads the package name from the archive, reports the result through the observer and
 * sends PACKAGE_REPLACED for the package (PACKAGE_ADDED when it was not installed). The host gives the app's
 * context (and so the services built on it) this package manager with attach().
 */
package android.app;

import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Field;

public class TvPackageManager extends ApplicationPackageManager {
    private final ContextImpl context;

    private TvPackageManager(ContextImpl context) {
        super(context, ActivityThread.getPackageManager());
        this.context = context;
    }

    /** Host side: the app's context answers getPackageManager() with the TV's package manager. */
    public static void attach(Application app) {
        ContextImpl base = ContextImpl.getImpl(app);
        try {
            Field pm = ContextImpl.class.getDeclaredField("mPackageManager");
            pm.setAccessible(true);
            pm.set(base, new TvPackageManager(base));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void installPackage(Uri packageURI, IPackageInstallObserver observer, int flags, String installerPackageName) {
        PackageInfo archive = getPackageArchiveInfo(packageURI.getPath(), 0);
        String pkg = archive == null ? null : archive.packageName;
        boolean installed = false;
        try {
            installed = pkg != null && getPackageInfo(pkg, 0) != null;
        } catch (NameNotFoundException e) {
            // a new package
        }
        Log.i("TvPackageManager", "install " + packageURI + " (" + pkg + ")");
        try {
            observer.packageInstalled(pkg, pkg == null ? INSTALL_FAILED_INVALID_APK : INSTALL_SUCCEEDED);
        } catch (RemoteException e) {
            Log.w("TvPackageManager", e);
        }
        if (pkg == null) {
            return;
        }
        Intent done = new Intent(installed ? Intent.ACTION_PACKAGE_REPLACED : Intent.ACTION_PACKAGE_ADDED,
                Uri.fromParts("package", pkg, null)).putExtra(Intent.EXTRA_REPLACING, installed);
        // as the system delivers it: to each receiver whose filter (action and data) matches
        for (ResolveInfo receiver : queryBroadcastReceivers(done, 0)) {
            context.sendBroadcast(new Intent(done).setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name));
        }
    }
}
