package app.theme;

import x0.Q_2;
import x0.e0_2;

/**
 * Static accessors for the current {@link NeonColors}, held in a snapshot state.
 */
public abstract class NeonTheme {
  /**
   * Starts on AppTheme.DarkColors. Readers see replacements through the snapshot state, not
   * through a cached copy.
   */
  public static final e0_2 colorsState = x0.d_2.O(AppTheme.DarkColors, Q_2.R);

  public static NeonColors getColors() {
    // The cast assumes only NeonColors values are ever written to colorsState. Any other type
    // fails here with ClassCastException.
    return (NeonColors) colorsState.getValue();
  }

  /**
   * Each getter reads the state again, so it returns colors current at the time of the call.
   */
  public static long getInk() {
    return getColors().ink;
  }

  public static long getSoft() {
    return getColors().soft;
  }

  public static long getMuted() {
    return getColors().muted;
  }

  public static long getDim() {
    return getColors().dim;
  }

  public static long getFaint() {
    return getColors().faint;
  }

  public static long getUp() {
    return getColors().up;
  }

  public static long getDown() {
    return getColors().down;
  }

  public static long getPurple() {
    return getColors().purple;
  }

  public static long getPink() {
    return getColors().pink;
  }

  public static long getLink() {
    return getColors().link;
  }

  public static long getQuiet() {
    return getColors().quiet;
  }

  public static long getGold() {
    return getColors().gold;
  }

  public static long getOnSelected() {
    return getColors().onSelected;
  }

  public static long getOnUp() {
    return getColors().onUp;
  }

  public static long getLine() {
    return getColors().line;
  }

  public static long getSheet() {
    return getColors().sheet;
  }

  public static long getSheetBottom() {
    return getColors().sheetBottom;
  }

  public static long getQuietBorder() {
    return getColors().quietBorder;
  }

  public static long getHandle() {
    return getColors().handle;
  }
}
