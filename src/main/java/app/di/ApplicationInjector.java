package app.di;

/** Injects the application; it has no fields to inject, so the cast is all that runs. */
public interface ApplicationInjector {
}
