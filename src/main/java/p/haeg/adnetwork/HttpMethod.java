package p.haeg.adnetwork;

/** The HTTP method an {@link HttpRequest} is sent with. */
public enum HttpMethod {
    GET,
    /**
     * The PIMP event is sent with POST and a JSON body.
     */
    POST
}
