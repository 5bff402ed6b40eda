package free.mp3downloader.android;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

public class MtextView extends TextView {
     public MtextView(Context context, AttributeSet attrs) {  
        super(context, attrs); 
        
    } 

     
     /**
      * Reports focus at all times, so focus-dependent TextView behaviour such as marquee scrolling
      * stays active.
      */
     @ViewDebug.ExportedProperty(category = "focus")
     public boolean isFocused() {
         return true;
     }

     /**
      * Focus changes are deliberately not passed to TextView.
      */
     protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
     }   
     
}
