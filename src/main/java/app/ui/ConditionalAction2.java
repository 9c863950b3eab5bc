package app.ui;

public final class ConditionalAction2 implements K5.a_2 {
    public final int variant;
    public final K5.a_2 action;
    public final x0.W_2 state;

    public ConditionalAction2(K5.a_2 action, x0.W_2 state, int variant) {
        this.variant = variant;
        this.action = action;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Variant 0 clears state, then runs action. Variant 1 runs action only while state is
        // null. Otherwise action runs only while state is false.
        switch (this.variant) {
            case 0:
                this.state.setValue(null);
                this.action.invoke();
                return x5.z.a;
            case 1:
                String s = (String) this.state.getValue();
                if (s == null) {
                    this.action.invoke();
                }
                return x5.z.a;
            default:
                Object visible = this.state.getValue();
                // Unboxing throws if state holds null or a non-Boolean.
                if (!(boolean) visible) {
                    this.action.invoke();
                }
                return x5.z.a;
        }
    }
}
