package d6;

/**
 * The holder the shrinker left of androidx.sqlite's reflective look-ups of SQLiteDatabase's hidden
 * methods: c is getThreadSession, looked up on first use by OnboardingSingletonFactory's kind 8.
 */
public final class b_2 {
    public static final kotlin.Lazy c = kotlin.LazyKt.lazy(new com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingSingletonFactory(8));

    private b_2() {
    }
}
