package app.onboarding;

/**
 * Calls action with target. Every kind does the same thing, so kind does not change behaviour.
 */
public final class ActionInvoker implements K5.a_2 {
    public final int kind;
    public final K5.c_2 action;
    public final ItemHolder target;

    public ActionInvoker(K5.c_2 clickHandler, ItemHolder itemHolder, int i) {
        this.kind = i;
        this.action = clickHandler;
        this.target = itemHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // action must be non-null or this throws NullPointerException.
                this.action.invoke(this.target);
                return x5.z.a;
            default:
                this.action.invoke(this.target);
                return x5.z.a;
        }
    }
}
