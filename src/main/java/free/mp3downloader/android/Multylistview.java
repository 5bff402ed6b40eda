package free.mp3downloader.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.File;

/**
 * Preference dialog with two checkboxes: chek1 triggers a music scan and chek2 clears the cache.
 */
public class Multylistview extends DialogPreference implements View.OnClickListener{

	
	private Context context;
	private CheckBox ChekBox1,ChekBox2;

	public Multylistview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setDialogLayoutResource(R.layout.prefernce_dialog);
	}

	public void onClick(View arg0) {
	}
	/**
	 * The passed text is ignored, so the label is always "confirm".
	 */
	public void setPositiveButtonText(CharSequence positiveButtonText) {
	  super.setPositiveButtonText("confirm");
	 
	    }
	         
	 @Override
	    public void setNegativeButtonText(CharSequence negativeButtonText) {
	        // The passed text is ignored, so the label is always "cancel".
	        super.setNegativeButtonText("cancel");
	       
	    }
	 @Override
		protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		ChekBox1=(CheckBox)view.findViewById(R.id.chek1);
		ChekBox2=(CheckBox)view.findViewById(R.id.chek2);
		ChekBox1.isChecked();
		}

	private void clearCache(){
			File file=context.getCacheDir();
			File[] iFiles;
			iFiles = file.listFiles();
			// Only direct children are removed. File.delete returns false for a non-empty
			// subfolder, and each result is ignored.
			for (File ifile : iFiles) {
				ifile.delete();
			}
			Toast.makeText(context, "cache clear done", Toast.LENGTH_SHORT).show();
		
	}
	private void scanMusicDir(){
		context.startActivity(new Intent(context, ScanningActivity.class));
	}
	 @Override
	    protected void onDialogClosed(boolean positiveResult) {
		            super.onDialogClosed(positiveResult);
		            // The checkboxes are bound in onBindDialogView, so this needs the dialog view
		            // to have been created.
		            boolean isScan= ChekBox1.isChecked();
		            boolean isClear=ChekBox2.isChecked(); 
		            if(positiveResult){
		                // Actions run and the value is saved only on confirm, and only when the
		                // change listener accepts it. For example, scan checked and clear
		                // unchecked is stored as "true,false".
		                if(this.callChangeListener(isScan+","+isClear)){
		                	if(isScan){
		                		scanMusicDir();
		                		}
		                	if(isClear){
		                		clearCache();
		                		}
		                    SharedPreferences.Editor editor = this.getEditor();
		                    editor.putString(this.getKey(), isScan+","+isClear);
		                    editor.commit();
		                }
		            }
	    }
	 @Override
	 protected Object onGetDefaultValue(TypedArray a, int index) {
	        a.getString(index);
	        return  a.getString(index);
	}
	

}
