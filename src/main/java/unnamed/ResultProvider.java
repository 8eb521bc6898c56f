package unnamed;

public interface ResultProvider {
    ResultValue provideResult();
}
