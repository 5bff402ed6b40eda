/*
 * Saves the tag edits when the save button is tapped: it creates a WriteTagsTask for the owner
 * fragment, keeps it weakly in saveTask, starts it and disables the button.
 */
package free.mp3downloader.android;

import android.view.View;

import java.lang.ref.WeakReference;

class SaveClickListener implements android.view.View.OnClickListener {
    public void onClick(View view) {
        this.owner.saveTask = new WeakReference(new WriteTagsTask(this.owner));
        ((WriteTagsTask) this.owner.saveTask.get()).execute(new Void[0]);
        this.owner.saveButton.setClickable(false);
    }

    final TagEditFragment owner;

    SaveClickListener(TagEditFragment owner) {
        this.owner = owner;
    }
}
