package g7;

/** The app's cache of the skip-hold rewind icon, built on first use (R8 filed it under this name). */
public final class b_2 {
    public static androidx.compose.ui.graphics.vector.ImageVector r;

    private b_2() {
    }

    /** The trailing icon of an onboarding row (OnboardingTextBlock): the right chevron. */
    public static androidx.compose.ui.graphics.vector.ImageVector k() {
        return org.slf4j.helpers.l_2.f();
    }
}
