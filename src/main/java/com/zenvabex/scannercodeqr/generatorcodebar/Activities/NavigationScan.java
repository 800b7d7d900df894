package com.zenvabex.scannercodeqr.generatorcodebar.Activities;

/**
 * The scan screen as the bottom bar's centre button opens it.
 */
public class NavigationScan extends ScanActivity {
}
