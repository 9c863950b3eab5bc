/*
 * Draws a single bordered row with a background fill when invoked with a Composer and change
 * flags. It holds no state, so one INSTANCE is shared by every caller.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import app.theme.NeonTheme;
import borders.BorderModifiers;
import graphics.ColorFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import layouts.RowLayout;
import palette.ColorPalette;

public final class PaddedSectionComposable implements Function2 {
    public static final PaddedSectionComposable INSTANCE = new PaddedSectionComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ComposerImpl composerImpl;
        // nothing changed and the composer may skip: jump over this group
        if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The modifier chain starts from Modifier.Companion with the constants 10, 40 and 5,
            // then adds a border in ColorPalette.border and a background from the NeonTheme
            // colors; RowLayout receives flags 0.
            RowLayout.layout(androidx.compose.foundation.a_2.b(BorderModifiers.withBorder(androidx.compose.foundation.layout.c_2.f(androidx.compose.foundation.layout.c_2.n(androidx.compose.foundation.layout.a_2.n(Modifier.Companion, 0.0f, 10, 0.0f, 0.0f, 13), 40), 5), ColorPalette.border), NeonTheme.getColors().background, ColorFactory.fallback), composer, 0);
        }
        return Unit.INSTANCE;
    }
}
