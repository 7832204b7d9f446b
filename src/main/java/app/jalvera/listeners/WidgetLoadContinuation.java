/*
 * k stores the value it is given and sets the top bit of label, then calls loadWidgets on the view
 * model again, passing itself as the last argument.
 */
package app.jalvera.listeners;

public final class WidgetLoadContinuation extends k3.c_2 {
    public final WidgetViewModel viewModel;
    public Object result;
    public int label;

    public WidgetLoadContinuation(WidgetViewModel widgetViewModel, k3.c_2 continuation) {
        super(continuation);
        this.viewModel = widgetViewModel;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.loadWidgets(null, null, this);
    }
}
