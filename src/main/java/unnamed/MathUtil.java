package unnamed;

/**
 * Fixed-point arithmetic with 8 fraction bits: toFixed(1) is 256. Products and quotients go
 * through long, so they stay exact for screen-sized values.
 */
public class MathUtil {
    public static int toFixed(int n) {
        return n << 8;
    }

    /**
     * Drops the fraction, rounding down.
     */
    public static int toInt(int fixed) {
        return fixed >> 8;
    }

    public static int add(int a, int b) {
        return a + b;
    }

    public static int subtract(int a, int b) {
        return a - b;
    }

    public static int multiply(int a, int b) {
        return (int) (((long) a * b) >> 8);
    }

    public static int divide(int a, int b) {
        return (int) (((long) a << 8) / b);
    }

    public static int square(int a) {
        return multiply(a, a);
    }

    public static int sqrt(int a) {
        return (int) Math.sqrt((long) a << 8);
    }
}
