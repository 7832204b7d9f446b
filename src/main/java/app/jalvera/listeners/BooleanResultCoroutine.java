/*
 * Wraps one boolean: a builds a new instance holding the given Boolean, h goes through a and then
 * calls k on that copy with f3.l_2.a, and k passes its argument to f3.c_2.A before returning the
 * stored value boxed.
 */
package app.jalvera.listeners;

public final class BooleanResultCoroutine extends k3.j_2 implements r3.p_2 {
    public boolean value;

    public BooleanResultCoroutine(int i, i3.c_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final i3.c_2 a(i3.c_2 continuation, Object value) {
        BooleanResultCoroutine booleanResultCoroutine = new BooleanResultCoroutine(2, continuation);
        // value must be a non-null Boolean; otherwise the cast or unboxing throws.
        booleanResultCoroutine.value = ((Boolean) value).booleanValue();
        return booleanResultCoroutine;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        ((Boolean) obj).booleanValue();
        return ((BooleanResultCoroutine) a((i3.c_2) obj2, (Boolean) obj)).k(f3.l_2.a);
    }

    @Override
    public final Object k(Object obj) {
        f3.c_2.A(obj);
        return Boolean.valueOf(this.value);
    }
}
