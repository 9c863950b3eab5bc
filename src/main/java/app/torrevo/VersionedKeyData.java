/*
 * Message type holding an int version_ under field number 1 and a bytes field keyValue_ under
 * field number 3, which starts as h_2.N. As in SizedKeyParams, one DEFAULT_INSTANCE from the
 * static block backs newBuilder, parseFrom, parser() and several cases of l. Case 6 of l creates a
 * single shared parser on first use. Only keyValue_ has a static setter; nothing shown writes
 * version_.
 */
package app.torrevo;

/**
 * Versioned key data: a version number and the key bytes.
 */
public final class VersionedKeyData extends com.google.crypto.tink.shaded.protobuf.v_2 {
  public VersionedKeyData() {
  }
  public static final int VERSION_FIELD_NUMBER = 1;
  private int version_;
  /**
   * <code>int32 version = 1;</code>
   * @return The version.
   */
  public final int getVersion() {
    return version_;
  }

  public static final int KEY_VALUE_FIELD_NUMBER = 3;
  private com.google.crypto.tink.shaded.protobuf.h_2 keyValue_ = com.google.crypto.tink.shaded.protobuf.h_2.N;
  /**
   * <code>bytes key_value = 3;</code>
   * @return The keyValue.
   */
  public final com.google.crypto.tink.shaded.protobuf.h_2 getKeyValue() {
    return keyValue_;
  }

  public static VersionedKeyDataBuilder newBuilder() {
    return (VersionedKeyDataBuilder) DEFAULT_INSTANCE.k();
  }

  @Override
  public final Object l(int method) {
    // Ordinals 0 to 6 map to fixed results and all others throw; case 3 returns an empty instance
    // with version 0 and keyValue_ at h_2.N.
    switch (app.util.TextUtil.ordinalOf(method)) {
      case 0: {
        return (byte) 1;
      }
      case 1: {
        return null;
      }
      case 2: {
        // Spelling and order must match the fields version_ and keyValue_, since a0_2 takes these
        // strings together with DEFAULT_INSTANCE.
        Object[] objects = new Object[] {
          "version_",
          "keyValue_",
        };
        String info = "";
        return new com.google.crypto.tink.shaded.protobuf.a0_2(
            DEFAULT_INSTANCE,
            info,
            objects);
      }
      case 3: {
        return new VersionedKeyData();
      }
      case 4: {
        return new VersionedKeyDataBuilder(DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        // A volatile read plus a recheck under the class lock, so concurrent first calls all end
        // up sharing one u_2 parser.
        com.google.crypto.tink.shaded.protobuf.W_2 parser = PARSER;
        if (parser == null) {
          synchronized (VersionedKeyData.class) {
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
  private static final VersionedKeyData DEFAULT_INSTANCE;
  static {
    VersionedKeyData defaultInstance = new VersionedKeyData();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.crypto.tink.shaded.protobuf.v_2.y(
      VersionedKeyData.class, defaultInstance);
  }

  public static VersionedKeyData parseFrom(
      com.google.crypto.tink.shaded.protobuf.h_2 data,
      com.google.crypto.tink.shaded.protobuf.n_2 extensionRegistry)
      throws com.google.crypto.tink.shaded.protobuf.B_2 {
    return (VersionedKeyData) com.google.crypto.tink.shaded.protobuf.v_2
        .v(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  /**
   * Returns whatever DEFAULT_INSTANCE.o() yields; the same shared default seeds every static entry
   * point here.
   */
  public static com.google.crypto.tink.shaded.protobuf.W_2 parser() {
    return DEFAULT_INSTANCE.o();
  }

  /**
   * Stores the g_2 directly in keyValue_, which compiles only because g_2 is a kind of h_2. The
   * object is changed in place, so it must not be DEFAULT_INSTANCE.
   */
  public static void setKeyValue(VersionedKeyData builder,
      com.google.crypto.tink.shaded.protobuf.g_2 value) {
    builder.keyValue_ = value;
  }
}
