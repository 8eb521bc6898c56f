package unnamed;

public interface Callback3 {
    /**
     * The callback's only argument is itself a Callback3.
     */
    public void accept(Callback3 function);
}
