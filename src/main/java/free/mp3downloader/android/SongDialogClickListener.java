/*
 * Handles the buttons of the per-song dialog that SongItemClickListener builds, dispatching on the
 * clicked view's id. Play binds the streaming service, Delete asks for confirmation when the file
 * still exists, Move starts MoveFileManager for a result, and Share passes the file to the
 * activity. Every action works on activity.selectedFile, which SongItemClickListener sets before
 * the dialog is shown.
 */
package free.mp3downloader.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import free.mp3downloader.android.player.service.StreamingServiceManager;

public class SongDialogClickListener implements View.OnClickListener
{
	  final MainActivity activity;
	  
	  public SongDialogClickListener(MainActivity mainActivity)
	  {
	    activity = mainActivity;
	  }
	  
	  public void onClick(View view)
	  {
	    switch (view.getId())
	    {
	    default: 
	    	return;
	    case R.id.song_dialog_play:
	    
	    	StreamingServiceManager.bind(activity.getApplicationContext(), new SongDialogPlayConnection(this));
	    	return;
	    	
	    case R.id.song_dialog_delete:
	    	
	    	// If the file is already gone from storage, no dialog opens and the user gets no
	    	// feedback.
	    	if ( activity.selectedFile.exists() )
		    {
	    		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
	    		ab.setTitle("Confirm Delete");
	    		ab.setMessage("Do you want to Delete the MP3 file from sdcard?");
	    		
	    		ab.setPositiveButton("Confirm", new FileDeleteConfirmListener(this));
	    		
	    		ab.setNegativeButton("Cancel", new FileCancelListener(this));
	    		
	    		ab.show();
	    		return;
		    }
	    	return;
	    	
	    	case R.id.song_dialog_move:
	    	
	    	Intent intent = new Intent(activity, MoveFileManager.class);
	    	Bundle bundle = new Bundle();
	    	bundle.putString("srcFileName", activity.selectedFile.getPath());
	    	intent.putExtras(bundle);
	    	// Uses request code 1. MoveConfirmListener answers with result code 2 and the file
	    	// name under "file".
	    	activity.startActivityForResult(intent,1);
	    	activity.songDialog.dismiss();
	    	
	    	return;
	    	
	    	case R.id.song_dialog_share:
	    	activity.shareFile(activity.selectedFile);
	    	return;
	    	
	    }
	  }
}
