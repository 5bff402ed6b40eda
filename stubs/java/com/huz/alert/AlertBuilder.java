/*
 * Each overridden setter calls the matching AlertDialog.Builder setter and returns this builder,
 * so a chain keeps this type only through these overloads; other inherited setters, such as
 * setCancelable, still return AlertDialog.Builder.
 */
package com.huz.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.view.View;

/**
 * Stand-in for the outside dialog library's builder (no registry serves it): an AlertDialog.Builder
 * whose setters return this type.
 */
public class AlertBuilder extends AlertDialog.Builder {

	public AlertBuilder(Context context) {
		super(context);
	}

	@Override public AlertBuilder setTitle(CharSequence title) { super.setTitle(title); return this; }
	@Override public AlertBuilder setTitle(int title) { super.setTitle(title); return this; }
	@Override public AlertBuilder setMessage(CharSequence message) { super.setMessage(message); return this; }
	@Override public AlertBuilder setMessage(int message) { super.setMessage(message); return this; }
	@Override public AlertBuilder setIcon(int icon) { super.setIcon(icon); return this; }
	@Override public AlertBuilder setView(View view) { super.setView(view); return this; }
	@Override public AlertBuilder setItems(int items, OnClickListener l) { super.setItems(items, l); return this; }
	@Override public AlertBuilder setItems(CharSequence[] items, OnClickListener l) { super.setItems(items, l); return this; }
	@Override public AlertBuilder setPositiveButton(CharSequence text, OnClickListener l) { super.setPositiveButton(text, l); return this; }
	@Override public AlertBuilder setPositiveButton(int text, OnClickListener l) { super.setPositiveButton(text, l); return this; }
	@Override public AlertBuilder setNegativeButton(CharSequence text, OnClickListener l) { super.setNegativeButton(text, l); return this; }
	@Override public AlertBuilder setNegativeButton(int text, OnClickListener l) { super.setNegativeButton(text, l); return this; }
	@Override public AlertBuilder setSingleChoiceItems(int items, int checked, OnClickListener l) { super.setSingleChoiceItems(items, checked, l); return this; }
	@Override public AlertBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checked, OnMultiChoiceClickListener l) { super.setMultiChoiceItems(items, checked, l); return this; }
}
