/*
 * Subclasses NativeNotification unchanged, giving it a class name in the game's package.
 */
package com.zennerel.block.puzzle.games;

import androidx.annotation.Keep;

import com.ixdaro.NativeNotification;

@Keep
public class AppNotification extends NativeNotification {
}
