package textutil;

public final class TextUtil {
    public static String concat(String a, String b) {
        return a + b;
    }
}
