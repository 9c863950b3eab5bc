/*
 * Builder for SizedKeyParams that hands its default instance to t_2; a() returns the inherited M
 * and clone() delegates to d_3().
 */
package app.torrevo;

/** Builder for {@link SizedKeyParams}. */
public final class SizedKeyParamsBuilder
        extends com.google.crypto.tink.shaded.protobuf.t_2
        implements com.google.crypto.tink.shaded.protobuf.P_2 {
    @Override
    public final com.google.crypto.tink.shaded.protobuf.v_2 a() {
        return M;
    }

    @Override
    public final Object clone() {
        return d_3();
    }

    public SizedKeyParamsBuilder(com.google.crypto.tink.shaded.protobuf.v_2 defaultInstance) {
        super(defaultInstance);
    }
}
