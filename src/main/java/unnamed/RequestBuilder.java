package unnamed;

/**
 * Contract for building a Future2 task from a context and params, and for exposing a result.
 */
public interface RequestBuilder
{
    Future2 createTask(final RequestContext context, final RequestParams params);
    
    Object getResult();
}
