package unnamed;

public class ClientWrapper {
    public final ClientImpl client;

    public ClientWrapper(TaskBase task) {
        this.client = new ClientImpl((ClientSource) task.target);
    }
}
