package androidx.compose.animation;

/** Bridge: Crossfade(targetState, modifier, animationSpec, label, content) under its shrunk name (g), handed on unchanged. */
public final class m0_2 {
    private m0_2() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void g(Object targetState, androidx.compose.ui.Modifier modifier, androidx.compose.animation.core.FiniteAnimationSpec spec,
            String label, kotlin.jvm.functions.Function3 content, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        CrossfadeKt.Crossfade(targetState, modifier, spec, label, content, composer, changed, defaults);
    }
}
