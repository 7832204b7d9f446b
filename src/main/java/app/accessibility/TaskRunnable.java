/*
 * Bundles unrelated deferred jobs into one Runnable. The int kind chosen at construction picks a
 * branch in run, which casts payload and target to the types that branch expects. Kind 0 polls a
 * delay tracker for the gesture overlay and reposts itself until the delay runs out, kind 3
 * invokes a reflected method, kind 5 drains a worker's task queue, and kind 8 replays a
 * precomputed list diff; the other kinds forward a value to a single call. Objects of the wrong
 * types for a kind fail with ClassCastException when run.
 */
package app.accessibility;

import android.app.Application;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TaskRunnable implements Runnable {
    /**
     * Branch selector for run: values 0 to 8 have their own cases, and any other value takes the
     * default branch.
     */
    public final int kind;
    /**
     * Not final because kind 5 replaces it with each next task it pulls from the worker, so a
     * runnable handed on to the dispatcher carries the task still to run.
     */
    public Object payload;
    public final Object target;

    public TaskRunnable(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0: {
                GestureHelper gestureHelper = (GestureHelper) obj;
                GestureOverlay gestureOverlay = (GestureOverlay) this.payload;
                WeakReference weakReference = GestureOverlay.lastInstance;
                // With gesture navigation off, polling stops here and nothing is reposted.
                if (gestureOverlay.isGestureNavEnabled()) {
                    long uptime = SystemClock.uptimeMillis();
                    DelayTracker tracker = gestureHelper.delayTracker;
                    Long remaining = tracker.getRemainingDelay(uptime);
                    // A null or nonzero remaining delay means not ready yet: the delay is read
                    // again and, if non-null, this same runnable is reposted after it, so a null
                    // result ends polling without completing. Only an exact zero marks the tracker
                    // completed, removes the back view and calls performGestureOrConfirm with 3.
                    if (remaining == null || remaining.longValue() != 0) {
                        Long delay = gestureHelper.delayTracker.getRemainingDelay(uptime);
                        if (delay != null) {
                            gestureOverlay.handler.postDelayed(this, delay.longValue());
                        }
                    } else {
                        tracker.completed = true;
                        gestureOverlay.removeBackView();
                        GestureOverlay.performGestureOrConfirm(gestureOverlay, 3);
                    }
                }
                break;
            }
            case 1:
                ((c0.b_2) this.payload).a = obj;
                break;
            // The payload is the Application, and the target is the callbacks object to unregister
            // from it.
            case 2:
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((c0.b_2) obj);
                break;
            case 3: {
                Object receiver = this.payload;
                try {
                    // If d is set, it is invoked on the payload with the target, false and a
                    // reason string; if d is null, e is invoked with only the target and false.
                    Method method = c0.c_2.d;
                    if (method != null) {
                        method.invoke(receiver, obj, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        c0.c_2.e.invoke(receiver, obj, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException, not a subclass, whose message starts with
                    // "Unable to stop" is rethrown. Any other RuntimeException is dropped without
                    // logging, while checked exceptions and errors, including reflection failures,
                    // are logged.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable th) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
                }
                break;
            }
            case 4:
                ((b4.e_2) this.payload).C((c4.d) obj);
                break;
            case 5: {
                // Runs queued tasks; after 16 in a row it hands back to the dispatcher if it asks for that
                int rounds = 0;
                // The target is the worker whose queue supplies further tasks, and the payload is
                // the first task to run.
                f4.h worker = (f4.h) obj;
                b4.p_2 dispatcher = worker.h;
                do {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable th2) {
                        // A throwing task is reported to b4.t_2.g and does not stop the loop.
                        b4.t_2.g(i3.i.f, th2);
                    }
                    Runnable next = worker.f();
                    // An empty queue ends the run without handing anything to the dispatcher.
                    if (next == null) {
                        return;
                    }
                    this.payload = next;
                } while (++rounds < 16 || !dispatcher.e());
                // Reached only after at least 16 tasks, once dispatcher.e() returns true. The
                // payload already holds the next task, not yet run, and it travels with this
                // runnable into dispatcher.c.
                dispatcher.c(worker, this);
                return;
            }
            case 6: {
                a0.a_2 holder = (a0.a_2) this.payload;
                Typeface typeface = (Typeface) obj;
                // Field g of the holder may be null, in which case the typeface is dropped.
                e0.b_2 callback = (e0.b_2) holder.g;
                if (callback != null) {
                    callback.h(typeface);
                }
                break;
            }
            case 7:
                ((l0.f_2) this.payload).accept(obj);
                break;
            case 8: {
                o1.c_2 result = (o1.c_2) obj;
                o1.d differ = result.j;
                // The diff is applied only while differ.g still equals the value captured in
                // result.h; otherwise the whole result is ignored and both lists stay unchanged.
                if (differ.g == result.h) {
                    List newList = result.g;
                    o1.p_2 diffResult = (o1.p_2) this.payload;
                    d2.b_2 commitCallback = result.i;
                    differ.e = newList;
                    // e holds the new list itself, and f holds an unmodifiable view of that same
                    // list.
                    differ.f = Collections.unmodifiableList(newList);
                    a0.a_2 updateCallback = differ.a;
                    int[] oldStatuses = diffResult.b;
                    ArrayList diagonals = diffResult.a;
                    int currentSize = diffResult.e;
                    a0.a_2 itemCallback = diffResult.d;
                    o1.e_2 batching = new o1.e_2(updateCallback);
                    ArrayDeque postponed = new ArrayDeque();
                    // The walk starts at the end of both sequences, with posX at the old size and
                    // posY at diffResult.f. currentSize tracks the running length after each
                    // reported change and starts at the old size.
                    int posY = diffResult.f;
                    int posX = currentSize;
                    // Diagonals are visited last to first, so changes are reported from the end
                    // backwards and positions not yet reached keep their indices.
                    for (int index = diagonals.size() - 1; index >= 0; index--) {
                        o1.o_2 diagonal = (o1.o_2) diagonals.get(index);
                        int startX = diagonal.a;
                        int size = diagonal.c;
                        int endX = startX + size;
                        int startY = diagonal.b;
                        int endY = startY + size;
                        while (posX > endX) {
                            posX--;
                            int status = oldStatuses[posX];
                            // Statuses with bit 4 or 8 set (mask 12) are paired with an entry from
                            // the other sequence through the key in the bits above the low four.
                            // Other statuses are reported with batching.e(posX, 1) and shrink
                            // currentSize.
                            if ((status & 12) != 0) {
                                int key = status >> 4;
                                o1.q_2 update = o1.p_2.a(postponed, key, false);
                                if (update != null) {
                                    // Old-side postponed entries store currentSize - pos - 1, and
                                    // this inverts it: with currentSize 5, an entry stored as 2
                                    // gives position 5 - 2 - 1 = 2.
                                    int position = (currentSize - update.b) - 1;
                                    batching.f(posX, position);
                                    if ((status & 4) != 0) {
                                        itemCallback.D(posX, key);
                                        batching.q(position, 1);
                                    }
                                } else {
                                    // No partner has been seen yet, so the old position is
                                    // postponed for a later new-side entry with the same key to
                                    // find.
                                    postponed.add(new o1.q_2(posX, currentSize - posX - 1, true));
                                }
                            } else {
                                batching.e(posX, 1);
                                currentSize--;
                            }
                        }
                        while (posY > endY) {
                            posY--;
                            int status = diffResult.c[posY];
                            if ((status & 12) != 0) {
                                int key = status >> 4;
                                o1.q_2 update = o1.p_2.a(postponed, key, true);
                                if (update == null) {
                                    // New-side postponed entries store currentSize - posX, one
                                    // more than the old-side form.
                                    postponed.add(new o1.q_2(posY, currentSize - posX, false));
                                } else {
                                    batching.f((currentSize - update.b) - 1, posX);
                                    if ((status & 4) != 0) {
                                        itemCallback.D(key, posY);
                                        batching.q(posX, 1);
                                    }
                                }
                            } else {
                                batching.r(posX, 1);
                                currentSize++;
                            }
                        }
                        int x = startX;
                        int y = startY;
                        for (int k = 0; k < size; k++) {
                            // Inside a diagonal, only old items whose low four status bits equal
                            // exactly 2 are reported through D and q. x and y advance together
                            // along the diagonal.
                            if ((oldStatuses[x] & 15) == 2) {
                                itemCallback.D(x, y);
                                batching.q(x, 1);
                            }
                            x++;
                            y++;
                        }
                        posX = startX;
                        posY = startY;
                    }
                    // Flushes the batching wrapper before the commit callback is passed to
                    // differ.a.
                    batching.a();
                    differ.a(commitCallback);
                }
                break;
            }
            default: {
                p.u_2 host = ((p.n_2) obj).c0;
                // Created on first use, so later tasks reuse the same instance.
                if (host.c == null) {
                    host.c = new p.r_2();
                }
                host.c.L((p.q_2) this.payload);
                break;
            }
        }
    }

    // The flag is not used; this overload takes the target first
    public TaskRunnable(Object target, Object payload, int kind, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
