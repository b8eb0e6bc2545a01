package consent.form;

/** Marker parameter of the package-private ConsentRequestParameters constructor; always passed null. */
final class RequestParametersAccess {
    /**
     * No instance can be made, so callers can only pass null.
     */
    private RequestParametersAccess() {}
}
