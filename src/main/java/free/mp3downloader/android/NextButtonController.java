/*
 * Wraps a footer view and the NextBtn text view inside it. Callers can show or hide the whole
 * footer, and swap the button between its visible and loading states.
 */
package free.mp3downloader.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class NextButtonController {

	private TextView nextButton=null;
	private View rootView=null;
	public NextButtonController(View v,Context context){
		rootView=v;
		nextButton=(TextView)v.findViewById(R.id.NextBtn);
	}
	public void show(){
        if(rootView.getVisibility()!=View.VISIBLE) rootView.setVisibility(View.VISIBLE);
    }
    public void hide(){
        // hide uses GONE rather than INVISIBLE, so the footer takes no layout space while hidden.
        if(rootView.getVisibility()!=View.GONE) rootView.setVisibility(View.GONE);
    }
    public void showNextButton(){
        nextButton.setVisibility(View.VISIBLE);
    }
    /** The next button hides while a page loads; showNextButton brings it back. */
    public void showLoading(){
        nextButton.setVisibility(View.GONE);
    }
    public void setNextClickListener(View.OnClickListener listener){
        nextButton.setOnClickListener(listener);
    }

}
