package com.huz.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.view.View;

/**
 * Stand-in for the outside dialog library's second builder (no registry serves it): an
 * AlertDialog.Builder under the short names the app calls, each returning this type.
 */
public class DialogBuilder extends AlertDialog.Builder {

	public DialogBuilder(Context context) {
		super(context);
	}

	public DialogBuilder title(CharSequence title) { setTitle(title); return this; }
	public DialogBuilder view(View view) { setView(view); return this; }
	public DialogBuilder positive(CharSequence text, OnClickListener l) { setPositiveButton(text, l); return this; }
	public DialogBuilder negative(CharSequence text, OnClickListener l) { setNegativeButton(text, l); return this; }
	public DialogBuilder positiveRes(int text, OnClickListener l) { setPositiveButton(text, l); return this; }
	public DialogBuilder negativeRes(int text, OnClickListener l) { setNegativeButton(text, l); return this; }
	public DialogBuilder singleChoice(int items, int checked, OnClickListener l) { setSingleChoiceItems(items, checked, l); return this; }
	public DialogBuilder multiChoice(CharSequence[] items, boolean[] checked, OnMultiChoiceClickListener l) { setMultiChoiceItems(items, checked, l); return this; }
}
