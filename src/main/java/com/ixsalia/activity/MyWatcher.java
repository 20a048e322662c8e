package com.ixsalia.activity;

import com.ixsalia.utils.SimpleTextWatcher;

/**
 * TextWatcher with empty methods; the address form's watchers override afterTextChanged and call
 * its super.
 */
public abstract class MyWatcher extends SimpleTextWatcher {
}
