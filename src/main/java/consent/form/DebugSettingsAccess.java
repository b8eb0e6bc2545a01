package consent.form;

/** Marker parameter of the package-private DebugSettings constructor; always passed null. */
final class DebugSettingsAccess {
    /**
     * Private and never constructed, so null is its only possible value.
     */
    private DebugSettingsAccess() {}
}
