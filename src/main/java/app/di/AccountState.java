package app.di;

/** Injects MainActivity; it has no fields to inject, so the cast in ActivityCallback is all that runs. */
public interface AccountState {
}
