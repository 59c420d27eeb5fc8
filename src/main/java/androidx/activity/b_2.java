/*
 * Runs one deferred action per instance. The constructor stores an integer kind and a target
 * object. run() switches on the kind, casts the target to the type that kind expects and calls
 * into it. Kinds 0 to 28 except 7 and 8 have their own branch. Any other value, including 7 and 8,
 * lands in the default branch, which casts the target to ChangePasswordActivity. The caller must
 * therefore pair each kind with a target of the matching type, or run() throws ClassCastException.
 * Kinds 15 and 20 call private helpers that release capture resources and clear a flag on a
 * tracker.
 */
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.room.s_2;

import capture.CaptureException;
import capture.CaptureResources;
import capture.Outcome;
import capture.Outcomes;
import capture.PendingCapture;
import capture.ResultCompleter;

import com.valvira.measure.service.BluetoothService;
import com.valvira.measure.ui.activitiesAndFragments.PurchaseActivity;
import com.valvira.measure.ui.activitiesAndFragments.item.ItemDetails;
import com.valvira.measure.ui.activitiesAndFragments.item.ItemPanel;
import com.valvira.measure.ui.activitiesAndFragments.item.ModifyDimensionsActivity2;
import com.valvira.measure.ui.activitiesAndFragments.item.SoundRecorder;
import com.valvira.measure.ui.activitiesAndFragments.navigation.ChangePasswordActivity;

import impl.DeferredTask;
import impl.ResourceOwner;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

import jobs.JobHandle;

import model.ItemModel;

import preview.PendingSurface;
import preview.PreviewHolder;

import recreate.LifecycleCheck;
import recreate.RecreateReflection;
import recreate.RecreateSupport;

import scheduling.Scheduler;

import session.CaptureRequestHandle;
import session.DispatchTask;
import session.ReopenTask;
import session.SessionCallback;
import session.SessionCloser;
import session.SessionController;
import session.SessionHolder;
import session.SessionRegistry;
import session.SharedResource;
import session.StateCallback;
import session.StateMachine;

import sync.SyncClient;

import tasks.TaskHolder;
import tasks.TaskUtils;

/**
 * Runnable that performs one of several deferred actions, chosen by its kind.
 */
public final class b_2 implements Runnable {
    /**
     * Selects the branch in run() and is fixed at construction.
     */
    public final int a;
    /**
     * Target of the action; its runtime type must match the type the branch for a casts it to.
     */
    public final Object b;

    /**
     * Arguments come as target first and kind second, the reverse of the field order.
     */
    public b_2(Object target, int kind_arg) {
        a = kind_arg;
        b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;
        switch (kind) {
            case 0:
                ((j_2) b).i0();
                return;
            case 1:
                k_2.a((k_2) b);
                return;
            case 2:
                ((q_2) b).b();
                return;
            case 3:
                ((DeferredTask) b).perform();
                return;
            case 4:
                {
                    ReopenTask task = (ReopenTask) b;
                    // A cancelled task does nothing, so cancelling it before it runs is enough to
                    // stop the open or reopen.
                    if (!task.cancelled) {
                        com.bumptech.glide.e_2.i(null, ((SessionController) task.owner).stateMachine.state == 6);
                        boolean canOpen = ((SessionController) task.owner).canOpen();
                        StateMachine machine = ((SessionController) task.owner).stateMachine;
                        // When the controller reports it can open, the state machine tries a fresh
                        // open; otherwise it tries a reopen, both with the flag set to true.
                        if (canOpen) {
                            machine.tryOpen(true);
                        } else {
                            machine.tryReopen(true);
                        }
                    }
                    return;
                }
            case 5:
                ((SessionHolder) b).listener.onChanged();
                return;
            case 6:
                {
                    Set<SessionCallback> set = (LinkedHashSet<SessionCallback>) b;
                    int count = SessionRegistry.count;
                    // Each callback in the set is notified with itself as the argument, and the
                    // set's insertion order fixes the notification order.
                    for (SessionCallback callback : set) {
                        callback.onReady(callback);
                    }
                    return;
                }
            case 9:
                {
                    SessionCallback callback = (SessionCallback) b;
                    callback.onClosed(callback);
                    return;
                }
            case 10:
                SessionCloser.finishClose((SessionCloser) b);
                return;
            case 11:
                TaskUtils.complete(((TaskHolder) b).task);
                return;
            case 12:
                {
                    SharedResource resource = (SharedResource) b;
                    // Holding the lock makes setting closing, releasing the owner and checking the
                    // count one step relative to other code that locks the same object.
                    synchronized (resource.lock) {
                        // The resource is marked closing first and close() runs here only if no
                        // references remain; for example, a refCount of 2 leaves it open for its
                        // holders.
                        resource.closing = true;
                        ((ResourceOwner) resource.owner).release();
                        if (resource.refCount == 0) {
                            resource.close();
                        }
                        return;
                    }
                }
            case 13:
                {
                    CaptureRequestHandle handle = (CaptureRequestHandle) b;
                    Outcome outcome = Outcomes.CANCELLED;
                    // The request's completer is failed with a cancellation exception rather than
                    // completed, so anything waiting on it sees an error.
                    CaptureException exception = new CaptureException("Request is canceled", 0, null);
                    ((ResultCompleter) handle.completer).fail(exception);
                    return;
                }
            case 14:
                ((HandlerThread) b).quitSafely();
                return;
            case 15:
                a();
                return;
            case 16:
                ((PendingCapture) b).future.cancel(true);
                return;
            case 17:
                {
                    StateCallback callback = (StateCallback) b;
                    // Only a machine in state 2 is asked to reopen, with the flag false; in any
                    // other state the machine is left unchanged.
                    if (callback.stateMachine.state == 2) {
                        callback.stateMachine.tryReopen(false);
                    }
                    return;
                }
            case 18:
                {
                    PreviewHolder holder = (PreviewHolder) b;
                    PendingSurface pending = holder.pendingSurface;
                    // The surface is released and the field cleared together, so a second run
                    // finds null and does not release it again.
                    if (pending != null) {
                        pending.release();
                        holder.pendingSurface = null;
                    }
                    return;
                }
            case 19:
                {
                    // Recreates the activity; below API 28 a reflective relaunch is tried first,
                    // falling back to recreate() when it is unavailable or fails.
                    final Activity activity = (Activity) b;
                    int flags = RecreateSupport.flags;
                    // A finishing activity is neither relaunched nor recreated.
                    if (!activity.isFinishing()) {
                        int sDK_INT = Build.VERSION.SDK_INT;
                        boolean recreated = true;
                        // From API 28 the framework recreate() is called directly and recreated
                        // stays true, so the fallback at the end is skipped.
                        if (sDK_INT >= 28) {
                            Class threadClass = RecreateReflection.threadClass;
                            activity.recreate();
                        } else {
                            Class threadClass = RecreateReflection.threadClass;
                            // Only API 26 and 27 use the reflective relaunch method; lower levels
                            // call recreate() inside the same registration and posting wrapper.
                            boolean relaunch = sDK_INT == 26 || sDK_INT == 27;
                            Method relaunchMethod = RecreateReflection.relaunchMethod;
                            recreated = false;
                            // The reflective path needs relaunchMethod when relaunching and at
                            // least one of the two stop methods in every case. If a check fails,
                            // recreated stays false; for example, API 27 with relaunchMethod null
                            // goes straight to the plain recreate() below.
                            if ((!relaunch || relaunchMethod != null)
                                    && (RecreateReflection.stopMethodLegacy != null || RecreateReflection.stopMethod != null)) {
                                try {
                                    // The token and thread are read from the activity by
                                    // reflection; a null for either one skips this path and leaves
                                    // recreated false.
                                    final Object token = RecreateReflection.tokenField.get(activity);
                                    if (token != null) {
                                        final Object thread = RecreateReflection.threadField.get(activity);
                                        if (thread != null) {
                                            Application application = activity.getApplication();
                                            // The callbacks object is registered on the
                                            // application before the relaunch. A task holding the
                                            // application and the callbacks is posted to the main
                                            // handler in finally, so it is queued even when the
                                            // call throws.
                                            final LifecycleCheck callbacks = new LifecycleCheck(activity);
                                            application.registerActivityLifecycleCallbacks(callbacks);
                                            Handler handler = RecreateReflection.mainHandler;
                                            handler.post(new androidx.appcompat.widget.j_2(callbacks, token, 2));
                                            try {
                                                if (relaunch) {
                                                    // Nine arguments are passed: the token, then nulls,
                                                    // a zero and false values in fixed positions. The
                                                    // array must match the reflected method's parameter
                                                    // list, or invoke throws and the fallback runs.
                                                    Object[] arr_object = new Object[9];
                                                    arr_object[0] = token;
                                                    arr_object[1] = null;
                                                    arr_object[2] = null;
                                                    arr_object[3] = 0;
                                                    Boolean boolean0 = Boolean.FALSE;
                                                    arr_object[4] = boolean0;
                                                    arr_object[5] = null;
                                                    arr_object[6] = null;
                                                    arr_object[7] = boolean0;
                                                    arr_object[8] = boolean0;
                                                    relaunchMethod.invoke(thread, arr_object);
                                                } else {
                                                    activity.recreate();
                                                }
                                            } finally {
                                                handler.post(new androidx.appcompat.widget.j_2(application, callbacks, 3));
                                            }
                                            // Reached only when invoke or recreate returned
                                            // normally; any Throwable from the reflection or the
                                            // call is swallowed, and the plain recreate() below
                                            // runs instead.
                                            recreated = true;
                                        }
                                    }
                                } catch (Throwable unused_ex) {
                                }
                            }
                        }
                        if (!recreated) {
                            activity.recreate();
                        }
                    }
                    return;
                }
            case 20:
                b();
                return;
            case 21:
                {
                    final JobHandle job = (JobHandle) b;
                    // The job is not handled here; a new DispatchTask carrying kind 22 is posted
                    // to the job's scheduler to run later.
                    final DispatchTask dispatch = new DispatchTask(job, 22);
                    ((Scheduler) job.scheduler).post(dispatch);
                    return;
                }
            case 22:
                {
                    final SyncClient client = (SyncClient) b;
                    Object lock = SyncClient.lock;
                    client.update(false);
                    return;
                }
            case 23:
                BluetoothService.onServiceReady((BluetoothService) b);
                return;
            case 24:
                PurchaseActivity.PurchaseHandler.onPurchaseReady((PurchaseActivity) b);
                return;
            case 25:
                ItemDetails.onModelReady((ItemModel) b);
                return;
            case 26:
                ItemPanel.onPanelReady((ItemPanel) b);
                return;
            case 27:
                ModifyDimensionsActivity2.onDimensionsReady((ModifyDimensionsActivity2) b);
                return;
            case 28:
                SoundRecorder.onRecorderReady((SoundRecorder) b);
                return;
            // Kinds 7 and 8, and every value not listed above, reach this branch.
            default:
                ChangePasswordActivity.onPasswordReady((ChangePasswordActivity) b);
                return;
        }
    }

    /**
     * Releases the capture resources at most once. The closed flag is checked and set under the
     * lock, so a second or concurrent run sees closed true and does nothing. The reader is closed
     * and the surface released before the listener is told, and closed is set only after all three
     * calls return.
     */
    private final void a() {
        CaptureResources resources = (CaptureResources) b;
        synchronized (resources.lock) {
            if (!resources.closed) {
                resources.reader.close();
                resources.surface.release();
                resources.listener.onReleased();
                resources.closed = true;
            }
        }
    }

    /**
     * Clears flag f and calls f() on field h while holding the tracker's monitor, so the two steps
     * cannot interleave with other code that synchronizes on the same tracker.
     */
    private final void b() {
        s_2 tracker = (s_2) b;
        synchronized (tracker) {
            tracker.f = false;
            tracker.h.f();
        }
    }
}
