package storage;

/** The key-value store under the name most callers use (app.cloud.MmkvHolder). */
public final class MmkvInitializer extends app.cloud.MmkvHolder {
}
