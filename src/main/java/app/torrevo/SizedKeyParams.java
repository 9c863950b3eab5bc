/*
 * Message type with two int fields, keySize_ under field number 2 and version_ under field number
 * 3, both read through final getters; keySize_ can also be written by the static setKeySize. A
 * single DEFAULT_INSTANCE, made in the static block, backs parseFrom, newBuilder and several cases
 * of l. The switch in l returns a different object for each ordinal: a field-name table, new
 * instances, a builder, or one lazily created parser shared by all threads.
 */
package app.torrevo;

/** Key size and version parameters. */
public final class SizedKeyParams
        extends com.google.crypto.tink.shaded.protobuf.v_2 {
    public SizedKeyParams() {
    }

    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    private int keySize_;

    /**
     * <code>int32 key_size = 2;</code>
     *
     * @return The keySize.
     */
    public final int getKeySize() {
        return keySize_;
    }

    public static final int VERSION_FIELD_NUMBER = 3;
    private int version_;

    /**
     * <code>int32 version = 3;</code>
     *
     * @return The version.
     */
    public final int getVersion() {
        return version_;
    }

    public static SizedKeyParams parseFrom(
            com.google.crypto.tink.shaded.protobuf.h_2 data,
            com.google.crypto.tink.shaded.protobuf.n_2 extensionRegistry)
            throws com.google.crypto.tink.shaded.protobuf.B_2 {
        // The inherited static v receives DEFAULT_INSTANCE, the input and the registry, and its
        // result is cast back, so v must return a SizedKeyParams for this to succeed.
        return (SizedKeyParams) com.google.crypto.tink.shaded.protobuf.v_2.v(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SizedKeyParamsBuilder newBuilder() {
        return (SizedKeyParamsBuilder) DEFAULT_INSTANCE.k();
    }

    @Override
    public final Object l(int method) {
        // Only ordinals 0 to 6 are handled and anything else reaches the
        // UnsupportedOperationException below. Case 3 gives a new instance with both ints at 0,
        // case 4 a builder over DEFAULT_INSTANCE, and case 5 the shared default itself.
        switch (app.util.TextUtil.ordinalOf(method)) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                // These strings must match the private field names exactly and keep declaration
                // order, since a0_2 receives them alongside DEFAULT_INSTANCE; renaming keySize_ or
                // version_ means updating this array too.
                Object[] objects = new Object[]{
                        "keySize_",
                        "version_",
                };
                String info = "";
                return new com.google.crypto.tink.shaded.protobuf.a0_2(
                        DEFAULT_INSTANCE,
                        info,
                        objects);
            }
            case 3: {
                return new SizedKeyParams();
            }
            case 4: {
                return new SizedKeyParamsBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked creation: the unlocked read covers the usual case, the second
                // read under the class lock stops two threads from each creating a parser, and the
                // volatile PARSER makes the stored object visible to every thread.
                com.google.crypto.tink.shaded.protobuf.W_2 parser = PARSER;
                if (parser == null) {
                    synchronized (SizedKeyParams.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new com.google.crypto.tink.shaded.protobuf.u_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static volatile com.google.crypto.tink.shaded.protobuf.W_2 PARSER;

    private static final SizedKeyParams DEFAULT_INSTANCE;

    static {
        // DEFAULT_INSTANCE is assigned before v_2.y is called, and Java finishes this block before
        // any static method or l case that reads DEFAULT_INSTANCE can run.
        SizedKeyParams defaultInstance = new SizedKeyParams();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.crypto.tink.shaded.protobuf.v_2.y(
                SizedKeyParams.class, defaultInstance);
    }


    /**
     * Writes straight into the given object rather than into a builder, so passing
     * DEFAULT_INSTANCE would change the key size seen by every user of the default; pass only an
     * instance the caller owns.
     */
    public static void setKeySize(SizedKeyParams builder, int value) {
        builder.keySize_ = value;
    }
}
