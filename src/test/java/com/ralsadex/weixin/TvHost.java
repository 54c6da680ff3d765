package com.ralsadex.weixin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.TvPackageManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.showcome.ShowComeService;
import com.ralsadex.snapshot.CaptureScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The TV's part of the host inside Robolectric: keeps the activity stack (starts what the app starts, finishes what
 * it finishes, hands results back), runs the app's own services (started or bound, reported as running), lets the
 * clock run with real time, sends remote keys to the front window and reads what it and the overlay windows show.
 * Intents for other programs are only recorded.
 */
public class TvHost {
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Entry> stack = new ArrayDeque<Entry>();
    private final Map<String, ServiceController<? extends Service>> services =
            new HashMap<String, ServiceController<? extends Service>>();
    /** Intents the app sent to other programs (players, app store ...). */
    public final List<Intent> outside = new ArrayList<Intent>();

    /** The TV's apps are signed with its key: the app and the voice assistant (here in the app) share it. */
    public static void signApp(Application app) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] { new Signature("7476") };
    }

    public TvHost() {
        // a TV has no touch screen: windows start out of touch mode, so focus follows the remote
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        signApp(app);
        // the voice assistant is installed on the TV: binding it gets its service's binder
        ServiceController<ShowComeService> assistant = Robolectric.buildService(ShowComeService.class).create();
        services.put(ShowComeService.class.getName(), assistant);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShowComeService.class),
                assistant.get().onBind(new Intent()));
        // binding one of the app's services by its class: the service, created if it does not run, hands its binder
        try {
            for (ServiceInfo si : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_SERVICES).services) {
                ComponentName name = new ComponentName(app.getPackageName(), si.name);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name,
                        new BoundService(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // the TV's package installer, reached through the app's package manager (the hidden installPackage)
        TvPackageManager.attach(app);
    }

    /** The binder bindService hands over: the service's own, from onBind once the service runs. */
    private final class BoundService extends Binder {
        private final ComponentName name;
        private IBinder binder;

        BoundService(ComponentName name) {
            this.name = name;
        }

        private IBinder binder() {
            if (binder == null || !services.containsKey(name.getClassName())) {
                Intent intent = new Intent().setComponent(name);
                if (!services.containsKey(name.getClassName())) {
                    startService(intent, false);
                }
                binder = services.get(name.getClassName()).get().onBind(intent);
            }
            return binder;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return binder().queryLocalInterface(descriptor);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return binder().transact(code, data, reply, flags);
        }
    }

    public Activity start(Class<? extends Activity> cls, Intent intent) {
        launch(cls, intent, -1);
        return front();
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Runs the app for ms of real time (its clock moves with it). */
    public void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    /** Runs the app until the condition holds (true) or ms have passed (false). */
    public boolean pumpUntil(Callable<Boolean> condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            pump(40);
        }
        return true;
    }

    /** The front activity once it is of the class (waiting up to 10 s), or null. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T await(final Class<T> cls) throws Exception {
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return cls.isInstance(front());
            }
        }, 10000);
        return cls.isInstance(front()) ? (T) front() : null;
    }

    /** Down and up of a remote key, to the dialog on top if one shows, else to the front activity. */
    public void key(int keyCode) {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0);
        Dialog dialog = topDialog();
        boolean handled = false;
        View decor = null;
        if (dialog != null) {
            decor = dialog.getWindow().getDecorView();
            handled = dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else if (front() != null) {
            decor = front().getWindow().getDecorView();
            handled = front().dispatchKeyEvent(down);
            front().dispatchKeyEvent(up);
        }
        // what the window does with an unhandled arrow key: move the focus
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (!handled && direction != 0 && decor != null && decor.findFocus() != null) {
            View next = decor.findFocus().focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    public Dialog topDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts the front window shows (a dialog's first). */
    public List<String> texts() {
        List<String> out = new ArrayList<String>();
        Dialog d = topDialog();
        if (d != null) {
            collect(d.getWindow().getDecorView(), out);
        }
        if (front() != null) {
            collect(front().getWindow().getDecorView(), out);
        }
        for (View overlay : overlays()) {
            collect(overlay, out);
        }
        return out;
    }

    /** The app's windows above the activities (system overlays such as the barrage bar), the top dialog aside. */
    public List<View> overlays() {
        List<View> out = new ArrayList<View>();
        View dialog = topDialog() == null ? null : topDialog().getWindow().getDecorView();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v != dialog && v.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) v.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                out.add(v);
            }
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // a view that draws its own text (the barrage) describes it, as for a screen reader
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        if (text != null && text.toString().trim().length() > 0) {
            out.add(text.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Saves the front window as a PNG picture. */
    public void shot(File file) throws IOException {
        View decor = front().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        Dialog d = topDialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            Canvas c = new Canvas(bmp);
            c.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        for (View overlay : overlays()) {
            int[] at = new int[2];
            overlay.getLocationOnScreen(at);
            Canvas c = new Canvas(bmp);
            c.translate(at[0], at[1]);
            overlay.draw(c);
        }
        OutputStream out = new FileOutputStream(file);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Whether the app's service of this class runs. */
    public boolean runs(Class<? extends Service> cls) {
        return services.containsKey(cls.getName());
    }

    /** Stops everything, as when the TV switches the app off. */
    public void close() {
        while (!stack.isEmpty()) {
            stack.pop().controller.pause().stop().destroy();
        }
        for (ServiceController<? extends Service> s : services.values()) {
            s.destroy();
        }
        services.clear();
    }

    private void settle() {
        boolean moved = true;
        while (moved) {
            moved = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                int requestCode = -1;
                if (front() != null) {
                    ShadowActivity.IntentForResult forResult = shadowOf(front()).getNextStartedActivityForResult();
                    if (forResult != null && forResult.intent.filterEquals(next)) {
                        requestCode = forResult.requestCode;
                    }
                }
                dispatch(next, requestCode);
                moved = true;
            }
            for (Entry e : new ArrayList<Entry>(stack)) {
                if (!e.controller.get().isFinishing()) {
                    continue;
                }
                boolean wasFront = e == stack.peek();
                stack.remove(e);
                if (wasFront) {
                    e.controller.pause();
                }
                e.controller.stop().destroy();
                if (wasFront && !stack.isEmpty()) {
                    Activity below = stack.peek().controller.get();
                    if (e.requestCode >= 0) {
                        ShadowActivity sd = shadowOf(e.controller.get());
                        ReflectionHelpers.callInstanceMethod(Activity.class, below, "onActivityResult",
                                ClassParameter.from(int.class, e.requestCode),
                                ClassParameter.from(int.class, sd.getResultCode()),
                                ClassParameter.from(Intent.class, sd.getResultIntent()));
                    }
                    stack.peek().controller.restart().resume();
                }
                moved = true;
            }
            Intent svc;
            while ((svc = shadowOf(app).getNextStartedService()) != null) {
                startService(svc, true);
                moved = true;
            }
            while ((svc = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> s = services.remove(className(svc));
                if (s != null) {
                    s.destroy();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), name);
            info.started = true;
            running.add(info);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(running);
        if (front() != null) {
            // the system's view of the screen: the running task and what a screenshot captures
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = front().getComponentName();
            shadowOf(am).setTasks(Arrays.asList(task));
            CaptureScreen.setScreen(front().getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent, boolean command) {
        String name = className(intent);
        if (name == null) {
            outside.add(intent);
            return;
        }
        ServiceController<? extends Service> s = services.get(name);
        try {
            if (s == null) {
                s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, s);
            }
            if (command) {
                s.withIntent(intent).startCommand(0, 1);
            }
        } catch (ClassNotFoundException e) {
            outside.add(intent);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatch(Intent intent, int requestCode) {
        String name = className(intent);
        Class<?> cls = null;
        try {
            cls = name == null ? null : Class.forName(name);
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        if (cls == null || !Activity.class.isAssignableFrom(cls)) {
            outside.add(intent);
            return;
        }
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || cls.getName().endsWith(".ImagePlayerActivity");
        if (singleTop && front() != null && front().getClass() == cls) {
            stack.peek().controller.newIntent(intent);
            return;
        }
        launch((Class<? extends Activity>) cls, intent, requestCode);
    }

    private void launch(Class<? extends Activity> cls, Intent intent, int requestCode) {
        Entry below = stack.peek();
        if (below != null) {
            below.controller.pause();
        }
        stack.push(new Entry(Robolectric.buildActivity(cls, intent).setup(), requestCode));
        if (below != null) {
            below.controller.stop();
        }
    }

    private String className(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null || !c.getPackageName().equals(app.getPackageName())) {
            return null;
        }
        return c.getClassName();
    }
}
