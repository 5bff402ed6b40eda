package free.mp3downloader.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Maps the selected engine label to the engine name stored in searchSource and confirms the choice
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
		// An entry that matches none of the branches leaves searchSource unchanged and shows no
		// toast.
		if(searchActivity.engineList.get(position)=="D"){
			searchActivity.searchSource="dilandau";
			Toast.makeText(searchActivity.appContext, "Engine D selected.",Toast.LENGTH_SHORT).show();
			
		}
		else if(searchActivity.engineList.get(position)=="C"){
			searchActivity.searchSource="xiami";
			Toast.makeText(searchActivity.appContext, "Engine C selected.",Toast.LENGTH_SHORT).show();
		}
		else if(searchActivity.engineList.get(position)=="E"){
			searchActivity.searchSource="mp3bear";
			Toast.makeText(searchActivity.appContext, "Engine E selected.",Toast.LENGTH_SHORT).show();
		}
		else if(searchActivity.engineList.get(position)=="A"){
			searchActivity.searchSource="sougou";
			Toast.makeText(searchActivity.appContext, "Engine A selected.",Toast.LENGTH_SHORT).show();
		}
		else if(searchActivity.engineList.get(position)=="B"){
			searchActivity.searchSource="soso";
			Toast.makeText(searchActivity.appContext, "Engine B selected.",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
