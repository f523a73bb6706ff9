/*
 * Gives Cronet a loader that loads the named native library through System.loadLibrary. The
 * constructor keeps nothing from its context.
 */
package com.belrofen.network.quic;

import android.content.Context;

import org.chromium.net.CronetEngine;

/**
 * Loads Cronet's native library for CronetEngine.Builder.setLibraryLoader.
 */
public class ChromiumLibraryLoader extends CronetEngine.Builder.LibraryLoader {

    public ChromiumLibraryLoader(Context context) {
    }

    @Override
    public void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
