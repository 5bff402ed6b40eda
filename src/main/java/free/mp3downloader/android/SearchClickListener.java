/*
 * Next-page handler for the search screen that picks how to fetch more results from
 * AppConfig.searchMethod and engineMode. With engineMode 0 and searchMethod 2, it starts one
 * SearchTask per stored result that has a next-page link, each tagged with a source name chosen by
 * URL prefix. Otherwise it starts one task over the current result's link, using rankedEngines for
 * mode 0 and searchSource for mode 1. Before either path, it refreshes the list, shows the loading
 * bar and increases selectedPage.
 */
package free.mp3downloader.android;

import android.view.View;

import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.SearchResult;
import free.mp3downloader.android.source.SearchTask;

   class SearchClickListener implements View.OnClickListener
   {
       final Search_Actvity activity;

       SearchClickListener(Search_Actvity actvity)
       {
           this.activity = actvity;
       }

       public void onClick(View v)
       {
           // finishedEngines is reset on every click before any check, even when nothing is
           // fetched.
           AppConfig.finishedEngines = 0;

           // searchMethod 1 requires a next page URL, and searchMethod 2 with all engines a result
           // with one; otherwise the adapter must exist.
           if (activity.resultAdapter != null
               && (AppConfig.searchMethod != 1 || activity.resultAdapter.current.nextPageUrl != null)
               && (AppConfig.engineMode != 0 || AppConfig.searchMethod != 2 || !activity.resultAdapter.results.isEmpty()))
           {
               activity.resultAdapter.notifyDataSetChanged();
               activity.pagerBar.showLoading();

               // The counter rises once per click, however many tasks start below.
               activity.resultAdapter.selectedPage += 1;

               // engineMode 0 searches with rankedEngines and 1 with searchSource; any other
               // value only shows loading and advances the page.
               if (AppConfig.engineMode == 0)
               {
                   if (AppConfig.searchMethod == 2)
                   {

                       // Stored results without a next-page link are skipped. Example: with three
                       // results of which two have links, two tasks start.
                       for (int i = 0; i < activity.resultAdapter.results.size(); i++)
                       {
                           if (((SearchResult) activity.resultAdapter.results.get(i)).nextPageUrl != null)
                           {
                               String ref;
                               // The prefixes are tested in order and the first match wins; a link
                               // matching none gets the tag in the final else branch.
                               if (((SearchResult) activity.resultAdapter.results.get(i)).nextPageUrl
                                   .startsWith("http://mp3.sogou.com"))
                               {
                                   ref = "sougou";
                               }

                               else if (((SearchResult) activity.resultAdapter.results.get(i)).nextPageUrl
                                   .startsWith("http://mp3bear.com"))
                               {
                                   ref = "mp3bear";
                               }

                               else if (((SearchResult) activity.resultAdapter.results.get(i)).nextPageUrl
                                   .startsWith("http://www.xiami.com"))
                               {
                                   ref = "xiami";
                               }

                               else if (((SearchResult) activity.resultAdapter.results.get(i)).nextPageUrl
                                   .startsWith("http://cgi.music.soso.com"))
                               {
                                   ref = "soso";
                               }
                               else
                               {
                                   ref = "dilandau";
                               }

                               // These tasks are kept in engineTasks, so onDestroy cancels them.
                               SearchTask task = new SearchTask(activity,
                                   activity.rankedEngines, ref, 
                                   activity.appContext);
                               activity.engineTasks.add(task);

                               // The argument form is "2" followed by the next page URL, the same
                               // form used below and in RankedNextPageListener.
                               task.execute(new String[]
                                   {
                                       "2",
                                       ((SearchResult) activity.resultAdapter.results.get(i)).nextPageUrl
                                   });

                           }

                       }

                       // The stored results are cleared after all tasks have started. Because the
                       // guard requires a non-empty list in this mode, the next click proceeds
                       // only after new results are added.
                       activity.resultAdapter.results.clear();
                   }
                   else
                   {

                       // Single-task path for engineMode 0 with any searchMethod other than 2; the
                       // new task replaces activity.searchTask.
                       activity.searchTask = new SearchTask(
                           activity, activity.rankedEngines, null, 
                           activity.appContext);
                       activity.searchTask
                           .execute(new String[] { "2", activity.resultAdapter.current.nextPageUrl });

                   }
               }
               else if (AppConfig.engineMode == 1)
               {

                   // engineMode 1 uses searchSource instead of rankedEngines and never fans out
                   // over stored results.
                   activity.searchTask = new SearchTask(
                       activity, activity.searchSource, null, 
                       activity.appContext);
                   activity.searchTask.execute(new String[] { "2", activity.resultAdapter.current.nextPageUrl });

               }

           }

       }
   }
