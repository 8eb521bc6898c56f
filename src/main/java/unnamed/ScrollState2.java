/*
 * Holds a state code with start and end indexes, built directly or from a ScrollSnapshot, where 3
 * means fully open, 2 opening, 0 closed and 1 anything else.
 */
package unnamed;

public final class ScrollState2 {
    public int state;
    public int startIndex;
    public int endIndex;

    /**
     * Takes the start index before the end index, the reverse of the three-int constructor.
     */
    public ScrollState2(int state, int i, int i2, boolean unused) {
        this.state = state;
        this.startIndex = i;
        this.endIndex = i2;
    }

    public ScrollState2() {
        this.state = 0;
        this.startIndex = 0;
        this.endIndex = 0;
    }

    // Note the order: the second argument is the end index, the third the start index.
    public ScrollState2(int state, int i, int i2) {
        this.state = state;
        this.endIndex = i;
        this.startIndex = i2;
    }

    public static ScrollState2 fromSnapshot(ScrollSnapshot snapshot) {
        // Flags are checked in this order, so fullyOpen wins over opening and opening wins over
        // closed. Only the fallback keeps the indexes: start 2 and end 5 give state 1 with
        // startIndex 2 and endIndex 5.
        if (snapshot.fullyOpen) {
            return new ScrollState2(3, 0, 0);
        }
        if (snapshot.opening) {
            return new ScrollState2(2, 0, 0);
        }
        if (snapshot.closed) {
            return new ScrollState2(0, 0, 0);
        }
        int i = snapshot.end;
        return new ScrollState2(1, i, snapshot.start);
    }

    public boolean isFullyOpen() {
        return this.state == 3;
    }
}
