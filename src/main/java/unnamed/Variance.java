/*
 * Four variance kinds, each carrying the number that getNumber returns. Here each number equals
 * the constant's declaration order.
 */
package unnamed;

public enum Variance implements NumberedEnum {
    IN(0),
    OUT(1),
    INV(2),
    STAR(3);

    public final int number;

    Variance(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
