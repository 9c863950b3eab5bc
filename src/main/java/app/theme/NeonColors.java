package app.theme;

import B.t_2;

import Q0.v_2;

/**
 * Fifty-five colors held as longs, plus a dark flag. equals, hashCode and toString all walk the
 * fields in constructor order, not declaration order. When adding a color, update all four lists
 * together.
 */
public final class NeonColors {
    public final long background;

    public final long ink;

    public final long inkSecondary;

    public final long soft;

    public final long muted;

    public final long dim;

    public final long faint;

    public final long up;

    public final long upHighlight;

    public final long down;

    public final long downSoft;

    public final long purple;

    public final long pink;

    public final long quiet;

    public final long teal;

    public final long link;

    public final long gold;

    public final long onSelected;

    public final long onUp;

    public final long onDown;

    public final long tabBar;

    public final long tabBarBorder;

    public final long tabShadow;

    public final long chipOnA;

    public final long chipOnB;

    public final long chipOnBorder;

    public final long onChipOn;

    public final long sheet;

    public final long line;

    public final long stroke;

    public final long sheetBottom;

    public final long cardShadow;

    public final long avatar;

    public final long king;

    public final long kingTop;

    public final long kingBottom;

    public final long glowA;

    public final long glowB;

    public final long glowC;

    public final long fire;

    public final long track;

    public final long chartLabel;

    public final long chartGrid;

    public final long crosshair;

    public final long tooltip;

    public final long pillOn;

    public final long onPillOn;

    public final long pillOff;

    public final long onPillOff;

    public final long glassTop;

    public final long glassBottom;

    public final long scrim;

    public final long handle;

    public final long quietBorder;

    public final long badgeBg;

    /**
     * dark is declared last among the fields but is the first constructor argument.
     */
    public final boolean dark;

    /**
     * All 55 colors are positional arguments of the same type. Two swapped arguments still compile
     * and run, and only the drawn color shows the mistake. Check call sites against this parameter
     * list. It differs from the field declarations: quiet, onSelected and onDown, for instance,
     * come near the end here.
     */
    public NeonColors(boolean dark, long background, long ink, long inkSecondary, long soft, long muted, long dim,
            long faint, long up, long upHighlight, long down, long downSoft, long purple, long pink, long teal,
            long link, long gold, long onUp, long sheet, long sheetBottom, long line, long stroke, long glassTop,
            long glassBottom, long avatar, long king, long fire, long track, long chartLabel, long chartGrid,
            long crosshair, long tooltip, long kingTop, long kingBottom, long pillOn, long onPillOn, long pillOff,
            long onPillOff, long scrim, long handle, long quiet, long quietBorder, long onSelected, long chipOnA,
            long chipOnB, long chipOnBorder, long onChipOn, long tabBar, long tabBarBorder, long tabShadow,
            long badgeBg, long glowA, long glowB, long glowC, long cardShadow, long onDown) {
        // Assignments follow parameter order, so a missing field is easiest to spot by matching
        // against the signature.
        this.dark = dark;
        this.background = background;
        this.ink = ink;
        this.inkSecondary = inkSecondary;
        this.soft = soft;
        this.muted = muted;
        this.dim = dim;
        this.faint = faint;
        this.up = up;
        this.upHighlight = upHighlight;
        this.down = down;
        this.downSoft = downSoft;
        this.purple = purple;
        this.pink = pink;
        this.teal = teal;
        this.link = link;
        this.gold = gold;
        this.onUp = onUp;
        this.sheet = sheet;
        this.sheetBottom = sheetBottom;
        this.line = line;
        this.stroke = stroke;
        this.glassTop = glassTop;
        this.glassBottom = glassBottom;
        this.avatar = avatar;
        this.king = king;
        this.fire = fire;
        this.track = track;
        this.chartLabel = chartLabel;
        this.chartGrid = chartGrid;
        this.crosshair = crosshair;
        this.tooltip = tooltip;
        this.kingTop = kingTop;
        this.kingBottom = kingBottom;
        this.pillOn = pillOn;
        this.onPillOn = onPillOn;
        this.pillOff = pillOff;
        this.onPillOff = onPillOff;
        this.scrim = scrim;
        this.handle = handle;
        this.quiet = quiet;
        this.quietBorder = quietBorder;
        this.onSelected = onSelected;
        this.chipOnA = chipOnA;
        this.chipOnB = chipOnB;
        this.chipOnBorder = chipOnBorder;
        this.onChipOn = onChipOn;
        this.tabBar = tabBar;
        this.tabBarBorder = tabBarBorder;
        this.tabShadow = tabShadow;
        this.badgeBg = badgeBg;
        this.glowA = glowA;
        this.glowB = glowB;
        this.glowC = glowC;
        this.cardShadow = cardShadow;
        this.onDown = onDown;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NeonColors)) return false;
        final NeonColors that = (NeonColors) o;
        // dark is compared first, so sets for different modes fail before any color is compared.
        // Colors go through v_2.d rather than ==.
        return this.dark == that.dark
            && v_2.d(this.background, that.background)
            && v_2.d(this.ink, that.ink)
            && v_2.d(this.inkSecondary, that.inkSecondary)
            && v_2.d(this.soft, that.soft)
            && v_2.d(this.muted, that.muted)
            && v_2.d(this.dim, that.dim)
            && v_2.d(this.faint, that.faint)
            && v_2.d(this.up, that.up)
            && v_2.d(this.upHighlight, that.upHighlight)
            && v_2.d(this.down, that.down)
            && v_2.d(this.downSoft, that.downSoft)
            && v_2.d(this.purple, that.purple)
            && v_2.d(this.pink, that.pink)
            && v_2.d(this.teal, that.teal)
            && v_2.d(this.link, that.link)
            && v_2.d(this.gold, that.gold)
            && v_2.d(this.onUp, that.onUp)
            && v_2.d(this.sheet, that.sheet)
            && v_2.d(this.sheetBottom, that.sheetBottom)
            && v_2.d(this.line, that.line)
            && v_2.d(this.stroke, that.stroke)
            && v_2.d(this.glassTop, that.glassTop)
            && v_2.d(this.glassBottom, that.glassBottom)
            && v_2.d(this.avatar, that.avatar)
            && v_2.d(this.king, that.king)
            && v_2.d(this.fire, that.fire)
            && v_2.d(this.track, that.track)
            && v_2.d(this.chartLabel, that.chartLabel)
            && v_2.d(this.chartGrid, that.chartGrid)
            && v_2.d(this.crosshair, that.crosshair)
            && v_2.d(this.tooltip, that.tooltip)
            && v_2.d(this.kingTop, that.kingTop)
            && v_2.d(this.kingBottom, that.kingBottom)
            && v_2.d(this.pillOn, that.pillOn)
            && v_2.d(this.onPillOn, that.onPillOn)
            && v_2.d(this.pillOff, that.pillOff)
            && v_2.d(this.onPillOff, that.onPillOff)
            && v_2.d(this.scrim, that.scrim)
            && v_2.d(this.handle, that.handle)
            && v_2.d(this.quiet, that.quiet)
            && v_2.d(this.quietBorder, that.quietBorder)
            && v_2.d(this.onSelected, that.onSelected)
            && v_2.d(this.chipOnA, that.chipOnA)
            && v_2.d(this.chipOnB, that.chipOnB)
            && v_2.d(this.chipOnBorder, that.chipOnBorder)
            && v_2.d(this.onChipOn, that.onChipOn)
            && v_2.d(this.tabBar, that.tabBar)
            && v_2.d(this.tabBarBorder, that.tabBarBorder)
            && v_2.d(this.tabShadow, that.tabShadow)
            && v_2.d(this.badgeBg, that.badgeBg)
            && v_2.d(this.glowA, that.glowA)
            && v_2.d(this.glowB, that.glowB)
            && v_2.d(this.glowC, that.glowC)
            && v_2.d(this.cardShadow, that.cardShadow)
            && v_2.d(this.onDown, that.onDown);
    }

    @Override
    public int hashCode() {
        // The seed is 1231 * 31 = 38161 for a dark set and 1237 * 31 = 38347 otherwise. int
        // multiplication wraps on overflow, and every step after this relies on that.
        int h = Boolean.hashCode(dark) * 31;
        h = t_2.f(h, 31, background);
        h = t_2.f(h, 31, ink);
        h = t_2.f(h, 31, inkSecondary);
        h = t_2.f(h, 31, soft);
        h = t_2.f(h, 31, muted);
        h = t_2.f(h, 31, dim);
        h = t_2.f(h, 31, faint);
        h = t_2.f(h, 31, up);
        h = t_2.f(h, 31, upHighlight);
        h = t_2.f(h, 31, down);
        h = t_2.f(h, 31, downSoft);
        h = t_2.f(h, 31, purple);
        h = t_2.f(h, 31, pink);
        h = t_2.f(h, 31, teal);
        h = t_2.f(h, 31, link);
        h = t_2.f(h, 31, gold);
        h = t_2.f(h, 31, onUp);
        h = t_2.f(h, 31, sheet);
        h = t_2.f(h, 31, sheetBottom);
        h = t_2.f(h, 31, line);
        h = t_2.f(h, 31, stroke);
        h = t_2.f(h, 31, glassTop);
        h = t_2.f(h, 31, glassBottom);
        // This step is written out inline as (hash of avatar + h) * 31, using the same multiplier
        // as its neighbours.
        h = (Long.hashCode(avatar) + h) * 31;
        h = t_2.f(h, 31, king);
        h = t_2.f(h, 31, fire);
        h = t_2.f(h, 31, track);
        h = t_2.f(h, 31, chartLabel);
        h = t_2.f(h, 31, chartGrid);
        h = t_2.f(h, 31, crosshair);
        h = t_2.f(h, 31, tooltip);
        h = t_2.f(h, 31, kingTop);
        h = t_2.f(h, 31, kingBottom);
        h = t_2.f(h, 31, pillOn);
        h = t_2.f(h, 31, onPillOn);
        h = t_2.f(h, 31, pillOff);
        h = t_2.f(h, 31, onPillOff);
        h = t_2.f(h, 31, scrim);
        h = t_2.f(h, 31, handle);
        h = t_2.f(h, 31, quiet);
        h = t_2.f(h, 31, quietBorder);
        h = t_2.f(h, 31, onSelected);
        h = t_2.f(h, 31, chipOnA);
        h = t_2.f(h, 31, chipOnB);
        h = t_2.f(h, 31, chipOnBorder);
        h = t_2.f(h, 31, onChipOn);
        h = t_2.f(h, 31, tabBar);
        h = t_2.f(h, 31, tabBarBorder);
        h = t_2.f(h, 31, tabShadow);
        // This step is inline in the same way for badgeBg, keeping the 31 multiplier.
        h = (Long.hashCode(badgeBg) + h) * 31;
        h = t_2.f(h, 31, glowA);
        h = t_2.f(h, 31, glowB);
        h = t_2.f(h, 31, glowC);
        h = t_2.f(h, 31, cardShadow);
        // The last color is added without a trailing multiply, the same way MfPalette finishes
        // with dark. Moving onDown earlier changes every hash value.
        return Long.hashCode(onDown) + h;
    }

    @Override
    public String toString() {
        // Some labels are shortened (bg, ink2, upHi). The string is for display only, and nothing
        // here parses it back.
        return "NeonColors(dark=" + dark
            + ", bg=" + v_2.j(background)
            + ", ink=" + v_2.j(ink)
            + ", ink2=" + v_2.j(inkSecondary)
            + ", soft=" + v_2.j(soft)
            + ", muted=" + v_2.j(muted)
            + ", dim=" + v_2.j(dim)
            + ", faint=" + v_2.j(faint)
            + ", up=" + v_2.j(up)
            + ", upHi=" + v_2.j(upHighlight)
            + ", down=" + v_2.j(down)
            + ", downSoft=" + v_2.j(downSoft)
            + ", purple=" + v_2.j(purple)
            + ", pink=" + v_2.j(pink)
            + ", teal=" + v_2.j(teal)
            + ", link=" + v_2.j(link)
            + ", gold=" + v_2.j(gold)
            + ", onUp=" + v_2.j(onUp)
            + ", sheet=" + v_2.j(sheet)
            + ", sheetBottom=" + v_2.j(sheetBottom)
            + ", line=" + v_2.j(line)
            + ", stroke=" + v_2.j(stroke)
            + ", glassTop=" + v_2.j(glassTop)
            + ", glassBottom=" + v_2.j(glassBottom)
            + ", avatar=" + v_2.j(avatar)
            + ", king=" + v_2.j(king)
            + ", fire=" + v_2.j(fire)
            + ", track=" + v_2.j(track)
            + ", chartLabel=" + v_2.j(chartLabel)
            + ", chartGrid=" + v_2.j(chartGrid)
            + ", crosshair=" + v_2.j(crosshair)
            + ", tooltip=" + v_2.j(tooltip)
            + ", kingTop=" + v_2.j(kingTop)
            + ", kingBottom=" + v_2.j(kingBottom)
            + ", pillOn=" + v_2.j(pillOn)
            + ", onPillOn=" + v_2.j(onPillOn)
            + ", pillOff=" + v_2.j(pillOff)
            + ", onPillOff=" + v_2.j(onPillOff)
            + ", scrim=" + v_2.j(scrim)
            + ", handle=" + v_2.j(handle)
            + ", quiet=" + v_2.j(quiet)
            + ", quietBorder=" + v_2.j(quietBorder)
            + ", onSelected=" + v_2.j(onSelected)
            + ", chipOnA=" + v_2.j(chipOnA)
            + ", chipOnB=" + v_2.j(chipOnB)
            + ", chipOnBorder=" + v_2.j(chipOnBorder)
            + ", onChipOn=" + v_2.j(onChipOn)
            + ", tabBar=" + v_2.j(tabBar)
            + ", tabBarBorder=" + v_2.j(tabBarBorder)
            + ", tabShadow=" + v_2.j(tabShadow)
            + ", badgeBg=" + v_2.j(badgeBg)
            + ", glowA=" + v_2.j(glowA)
            + ", glowB=" + v_2.j(glowB)
            + ", glowC=" + v_2.j(glowC)
            + ", cardShadow=" + v_2.j(cardShadow)
            + ", onDown=" + v_2.j(onDown)
            + ")";
    }
}
