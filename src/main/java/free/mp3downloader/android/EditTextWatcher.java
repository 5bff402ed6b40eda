/*
 * Keeps the selection in step with typed times: after any edit, the focused start or end field is
 * parsed as seconds, converted to waveform pixels, stored in startPos or endPos, and the display
 * is redrawn.
 */
package free.mp3downloader.android;

import android.text.Editable;
import android.text.TextWatcher;

class EditTextWatcher implements TextWatcher
{
    final RingdroidEditActivity activity;

    EditTextWatcher(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
        int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    public void afterTextChanged(Editable s)
    {
        // Only a focused field is read, so text that FieldRefreshRunnable writes into an unfocused
        // field doesn't feed back here.
        if (activity.startText.hasFocus())
        {
            try
            {
                // Example: typing 2.5 stores secondsToPixels(2.5). Text that isn't a number, such
                // as an empty field, throws and leaves startPos as it was.
                activity.startPos = activity.waveformView.secondsToPixels(Double.parseDouble(activity.startText
                    .getText().toString()));
                activity.updateDisplay();
            }
            catch (NumberFormatException e)
            {
            }
        }
        if (activity.endText.hasFocus())
        {
            try
            {
                activity.endPos = activity.waveformView.secondsToPixels(Double.parseDouble(activity.endText
                    .getText().toString()));
                activity.updateDisplay();
            }
            catch (NumberFormatException e)
            {
            }
        }
    }
}
