/*
 * Function of one argument that, when invoked, removes its stored TaskRunnable from the
 * ImmediateHandler's handler.
 */
package app.crash;

import app.accessibility.TaskRunnable;

import r3.Function1;

import s3.i;

public final class RemoveCallbacksAction extends i implements Function1 {

    public final ImmediateHandler owner;
    public final TaskRunnable callback;

    public RemoveCallbacksAction(ImmediateHandler immediateHandler, TaskRunnable taskRunnable) {
        super(1);
        this.owner = immediateHandler;
        this.callback = taskRunnable;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast but not used; any Throwable, or null, leads to the same removal.
        Throwable th = (Throwable) obj;
        this.owner.handler.removeCallbacks(this.callback);
        return f3.Unit.a;
    }
}
