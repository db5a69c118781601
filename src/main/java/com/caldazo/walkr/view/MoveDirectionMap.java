/*
 * Maps each FloatingView.MoveDirection ordinal to a fixed case number from 1 to 6. A switch over
 * SWITCH_CASES[direction.ordinal()] therefore keeps working if the enum's constants are reordered.
 * Each entry is set inside its own try, so a constant that no longer exists is skipped. A skipped
 * constant leaves its slot 0, and 0 matches none of the cases. The array is sized from values(),
 * so a new constant also gets a slot holding 0.
 */
package com.caldazo.walkr.view;

public abstract class MoveDirectionMap {
    public static final int[] SWITCH_CASES;

    static {
        int[] ordinals = new int[FloatingView.MoveDirection.values().length];
        try {
            ordinals[FloatingView.MoveDirection.DIRECTION_CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FloatingView.MoveDirection.DIRECTION_DEFAULT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FloatingView.MoveDirection.DIRECTION_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FloatingView.MoveDirection.DIRECTION_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FloatingView.MoveDirection.DIRECTION_TOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FloatingView.MoveDirection.DIRECTION_NONE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        SWITCH_CASES = ordinals;
    }
}
