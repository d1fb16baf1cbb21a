package androidx.compose.material3;

/**
 * Bridge for n2.b's short form: Java can pass an explicit composer to the Text bridge, which
 * Kotlin can't, so the short form's arguments reach material3 Text here (value classes as their
 * raw values, the left-out parameters as their defaults).
 */
final class TextCalls {
    private TextCalls() {
    }

    static void text(String text, androidx.compose.ui.Modifier modifier, long color, long fontSize,
            androidx.compose.ui.text.font.FontWeight fontWeight, androidx.compose.ui.text.font.FontFamily fontFamily,
            long letterSpacing, androidx.compose.ui.text.style.TextDecoration textDecoration, long lineHeight, int overflow,
            boolean softWrap, int maxLines, int minLines, androidx.compose.ui.text.TextStyle style,
            androidx.compose.runtime.Composer composer, int changed, int changed1, int defaults) {
        n2.b(text, modifier, color, null, fontSize, null, fontWeight, fontFamily, letterSpacing, textDecoration, null,
                lineHeight, overflow, softWrap, maxLines, minLines, null, style, composer, changed, changed1,
                defaults | 8 | 32 | 1024 | 65536);
    }
}
