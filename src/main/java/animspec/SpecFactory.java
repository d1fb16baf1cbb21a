package animspec;

public abstract class SpecFactory {
    /**
     * Lighting of the compact presets: the two first sizes, then the third and fourth given in
     * swapped order (their sizes follow values 3 and 2 of the full presets); every other value is 0.
     */
    public static final Lighting lighting(float a, float b, float c, float d) {
        return new Lighting(a, b, d, c, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);
    }
}
