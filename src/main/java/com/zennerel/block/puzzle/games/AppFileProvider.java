/*
 * Exposes the AndroidX FileProvider under an app class name; @Keep protects it from shrinking.
 */
package com.zennerel.block.puzzle.games;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;

@Keep
public class AppFileProvider extends FileProvider {

}
