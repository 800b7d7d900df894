/*
 * Reuses FileProvider's behaviour unchanged under its own class name.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.FileProvider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
