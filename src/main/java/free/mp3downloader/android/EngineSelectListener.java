package free.mp3downloader.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Maps the selected engine label to the keyword stored in pendingKeyword and confirms the choice
 * with a short toast.
 */
class EngineSelectListener implements AdapterView.OnItemSelectedListener
{
	final Search_Actvity searchActivity;


	EngineSelectListener(Search_Actvity act){
		searchActivity = act;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// An entry that matches none of the branches leaves pendingKeyword unchanged and shows no
		// toast.
		if(searchActivity.engineList.get(position)=="D"){
			searchActivity.pendingKeyword="dilandau";
			Toast.makeText(searchActivity.appContext, "Engine D selected.",Toast.LENGTH_SHORT).show();
			
		}
		else if(searchActivity.engineList.get(position)=="C"){
			searchActivity.pendingKeyword="xiami";
			Toast.makeText(searchActivity.appContext, "Engine C selected.",Toast.LENGTH_SHORT).show();
		}
		else if(searchActivity.engineList.get(position)=="E"){
			searchActivity.pendingKeyword="mp3bear";
			Toast.makeText(searchActivity.appContext, "Engine E selected.",Toast.LENGTH_SHORT).show();
		}
		else if(searchActivity.engineList.get(position)=="A"){
			searchActivity.pendingKeyword="sougou";
			Toast.makeText(searchActivity.appContext, "Engine A selected.",Toast.LENGTH_SHORT).show();
		}
		else if(searchActivity.engineList.get(position)=="B"){
			searchActivity.pendingKeyword="soso";
			Toast.makeText(searchActivity.appContext, "Engine B selected.",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
