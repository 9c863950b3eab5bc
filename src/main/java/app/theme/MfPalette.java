package app.theme;

import B.t_2;

import Q0.v_2;

/** Nine palette colors and a dark-mode flag. */
public final class MfPalette {
  public final long background;
  public final long backgroundSecondary;
  public final long card;
  public final long border;
  public final long ink;
  public final long muted;
  public final long accentSoft;
  public final long upSoft;
  public final long downSoft;

  public final boolean dark;

  public MfPalette(
      long background,
      long backgroundSecondary,
      long card,
      long border,
      long ink,
      long muted,
      long accentSoft,
      long upSoft,
      long downSoft,
      boolean dark) {
    this.background = background;
    this.backgroundSecondary = backgroundSecondary;
    this.card = card;
    this.border = border;
    this.ink = ink;
    this.muted = muted;
    this.accentSoft = accentSoft;
    this.upSoft = upSoft;
    this.downSoft = downSoft;

    this.dark = dark;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof MfPalette)) return false;
    final MfPalette that = (MfPalette) o;
    // Colors compare through v_2.d, not ==. dark compares as a plain boolean. Keep this list in
    // step with hashCode when a color is added.
    return v_2.d(this.background, that.background)
        && v_2.d(this.backgroundSecondary, that.backgroundSecondary)
        && v_2.d(this.card, that.card)
        && v_2.d(this.border, that.border)
        && v_2.d(this.ink, that.ink)
        && v_2.d(this.muted, that.muted)
        && v_2.d(this.accentSoft, that.accentSoft)
        && v_2.d(this.upSoft, that.upSoft)
        && v_2.d(this.downSoft, that.downSoft)
        && this.dark == that.dark;
  }

  @Override
  public int hashCode() {
    // Nine colors are folded in field order with multiplier 31. Equal palettes must give equal
    // hashes, so each field that equals compares must appear here.
    int h =
        Long.hashCode(background) * 31;
    h = t_2.f(h, 31, backgroundSecondary);
    h = t_2.f(h, 31, card);
    h = t_2.f(h, 31, border);
    h = t_2.f(h, 31, ink);
    h = t_2.f(h, 31, muted);
    h = t_2.f(h, 31, accentSoft);
    h = t_2.f(h, 31, upSoft);
    h = t_2.f(h, 31, downSoft);
    // dark is added last without a further multiply. Boolean.hashCode gives 1231 for true and 1237
    // for false.
    return Boolean.hashCode(dark) + h;
  }

  @Override
  public String toString() {
    return "MfPalette("
        + "bg=" + (v_2.j(background))
        + ", bg2=" + (v_2.j(backgroundSecondary))
        + ", card=" + (v_2.j(card))
        + ", border=" + (v_2.j(border))
        + ", ink=" + (v_2.j(ink))
        + ", muted=" + (v_2.j(muted))
        + ", accentSoft=" + (v_2.j(accentSoft))
        + ", upSoft=" + (v_2.j(upSoft))
        + ", downSoft=" + (v_2.j(downSoft))
        + ", dark=" + (dark)
        + ")";
  }
}
