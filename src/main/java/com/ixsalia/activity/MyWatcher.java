package com.ixsalia.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty methods; the address form's watchers override afterTextChanged and call
 * its super.
 */
public abstract class MyWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
