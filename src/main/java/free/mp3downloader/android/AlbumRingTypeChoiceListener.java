package free.mp3downloader.android;

import android.content.DialogInterface;

class AlbumRingTypeChoiceListener implements DialogInterface.OnClickListener
{
	final ItemDialogClickListener owner;
	
	AlbumRingTypeChoiceListener(ItemDialogClickListener listener)
	{
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only records the tapped choice index on the owner's fragment.
		owner.fragment.selectedPosition = which;
	}

}
