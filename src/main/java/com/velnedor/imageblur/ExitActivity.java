/*
 * Shows a full-screen exit prompt that lists app promotions. Yes broadcasts a close action and
 * finishes, No just finishes, and Back does nothing. The list is drawn at once from the promotions
 * already held in AdData's shared exit list. An AsyncTask then downloads a fresh JSON list on a
 * background thread, saves the raw text, parses it into a new list and publishes it to that shared
 * list, and the screen redraws on the UI thread. When the download fails or returns a non-200
 * status, the last saved response is parsed instead. Tapping a row opens its link or its store
 * page.
 */
package com.velnedor.imageblur;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnedor.imageblur.activity.TapToStartActivity;
import com.velnedor.imageblur.activity.TapToStartActivity.AdData;
import com.velnedor.imageblur.db.SharePreUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity implements OnClickListener 
{
	Button btnYes;
	Button btnNo;

	/**
	 * Starts empty and is replaced by the shared exit list whenever showAd runs. The row click
	 * handler reads this field at tap time, so positions match the list last shown.
	 */
	ArrayList<AdData> arrAdData = new ArrayList<AdData>();
	
	ListView listView;
    /**
     * Holds the last value of the response's "success" field. It is written on the background
     * thread by parseAdDataExit, and only the value 1 updates the list.
     */
    int success=0;
    public static final String HOST_URL = "http://ads.example/ad/appexit.php";
    @Override
	public void onBackPressed() 
	{
		// Back is ignored; the dialog buttons close this screen
	}
	
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, or the framework throws, so
        // this comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
      
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.adview_layout_exit);
        	// Calls the private no-argument overload below, which needs the layout above already
        	// inflated so its findViewById calls find the buttons and the list.
        	setContentView();
    }
	
	
	/*****************************************************
	 * onClick Exit cancel adView
	 *****************************************************/
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			// Yes sends a broadcast with the plain action string ACTION_CLOSE, so any receiver
			// registered for it can close too, and then ends this screen.
			case R.id.btnyes:
				sendBroadcast(new Intent("ACTION_CLOSE"));
				finish();
				break;
	
			// Every other clicked view, which here is only No, just closes the prompt.
			default:
				finish();
				break;
		}
	}
	
	/*****************************************************
	 * Set View
	 *****************************************************/
	private void setContentView() 
	{
		btnYes = (Button) findViewById(R.id.btnyes);
		btnNo = (Button) findViewById(R.id.btnno);

		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
		
		// Whatever an earlier load left in the shared list is shown right away, so the prompt is
		// not blank while the network call runs.
		arrAdData = TapToStartActivity.AdData.getArrAdDataExit();
		
		if(arrAdData.size() > 0)
		{
			showAd();
		}		
		
		// Runs even when cached ads were shown, so the list refreshes with newer data once the
		// task finishes.
		new AdDataExitFetch().execute();
	}
	
	/****************************
	 * AsyncTask to call url
	 ***************************/
	private class AdDataExitFetch extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected void onPreExecute()
		{
            super.onPreExecute();
        }

		@Override
		protected Void doInBackground(Void... params) 
		{
            // Network I/O and JSON parsing both happen here, off the main thread.
            getAdDataExit();
            return null;
        }

		@Override
		protected void onPostExecute(Void result) 
		{
            super.onPostExecute(result);
            
            // Runs on the UI thread and rereads the shared list, so a failed fetch simply redraws
            // the previous data.
            showAd();
		}
	}
	
	/*****************************************************
	 * Get AdData from Url
	 *****************************************************/
	private void getAdDataExit()
	{
		String strResponse;		
		
       final HttpClient client = new DefaultHttpClient();
       final HttpGet httpGet = new HttpGet(HOST_URL);

       try 
       {
    	   HttpResponse response = client.execute(httpGet);
           StatusLine statusLine = response.getStatusLine();
           final int statusCode = statusLine.getStatusCode();
           // Only status 200 counts as fresh data; any other status uses the saved copy.
           if (statusCode == 200)
           {
        	   final HttpEntity entity = response.getEntity();
        	   strResponse = EntityUtils.toString(entity);
        	   
        	   Log.i("Response : ", strResponse);
        	   
        	   // The raw text is saved before parsing, so a response that later fails to parse is
        	   // still the one reused offline.
        	   SharePreUtils.saveExitApp(this, strResponse);
               parseAdDataExit(strResponse);
           }
           else
           {
        	   // Fall back to the last saved response
        	   strResponse = SharePreUtils.getExitApp(this);
        	   Log.i("Get Local Json: ", strResponse);
        	   // Skips parsing when nothing has been saved yet, which leaves the shared list as it
        	   // was.
        	   if(strResponse != null && strResponse.length() > 0){
        		   parseAdDataExit(strResponse);
        	   }
           }
       }
       catch (ClientProtocolException e)
       {
           // ClientProtocolException is an IOException but is caught first, so this case only logs
           // and does not read the saved copy.
           e.printStackTrace();
       } catch (IOException e) {
           e.printStackTrace();
           // Offline: fall back to the last saved response as well
           strResponse = SharePreUtils.getExitApp(this);
           if(strResponse != null && strResponse.length() > 0){
        	   parseAdDataExit(strResponse);
           }
       } finally {
           // Runs on every path and releases the client's connections, whether the request
           // succeeded, failed or threw.
           client.getConnectionManager().shutdown();
       }
    }
	
	/*****************************************************
	 * Parse AdData From Url
	 *****************************************************/
	 private void parseAdDataExit(String json)
	 {
		 String AppName;
         String AppDesc;
         String AppPackageName;
         String AppIcon;
         String AppUrl;
         try
        {
           JSONObject jsonRootObject = new JSONObject(json);
           // getInt throws when "success" is missing or not a number, and the catch below turns
           // that into no change.
           success = jsonRootObject.getInt("success");
           // Any value other than 1 leaves the shared list untouched.
           if (success == 1)
           {
              // A new list: the screen may be reading the shared one while this fills
              ArrayList<AdData> arrAdData = new ArrayList<AdData>();
              // A missing "data" array throws here, before anything is published.
              JSONArray jsonArray = jsonRootObject.getJSONArray("data");
             
              for (int i = 0; i < jsonArray.length(); i++)
              {
                 JSONObject jsonObject = jsonArray.getJSONObject(i);
                 // optString returns an empty string for an absent field, so a sparse entry still
                 // becomes an AdData with blank fields instead of failing.
                 AppName = jsonObject.optString("app_name");
                 AppDesc = jsonObject.optString("app_desc");
                 AppPackageName = jsonObject.optString("package_name");
                 AppIcon = jsonObject.optString("app_icon");
                 AppUrl = jsonObject.optString("app_url");
                 AdData objAdData = new AdData();
                 objAdData.setApp_name(AppName);
                 objAdData.setApp_desc(AppDesc);
                 objAdData.setPackage_name(AppPackageName);
                 objAdData.setApp_icon(AppIcon);
                 objAdData.setApp_rul(AppUrl);
                 
                 arrAdData.add(objAdData);
              }
              // The list is published only after the loop completes, so a JSONException part way
              // through discards the partial list. For example, a data array of three entries
              // publishes a list of size three.
              AdData.setArrAdDataExit(arrAdData);
           }
        }
        catch (JSONException e) 
        {
        	e.printStackTrace();
        }
    }
	 
	    private void showAd()
	    {
	    	 // Rereads the shared list on each call, picking up anything the background task
	    	 // published.
	    	 arrAdData = TapToStartActivity.AdData.getArrAdDataExit();
	    	if(arrAdData.size() > 0)
	    	{
	             listView = (ListView) findViewById(R.id.listView1);
	             // A fresh adapter on each call replaces the old one, so calling showAd twice does
	             // not duplicate rows.
	             ListViewAdapter adapter = new ListViewAdapter(this, R.layout.adview_listitem_exit);
	             listView.setAdapter(adapter);
	             adapter.addAll(arrAdData);
	             adapter.notifyDataSetChanged();
	             listView.setOnItemClickListener(new OnItemClickListener() 
	             {
	                 public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
	                 {
	                	 	// position indexes arrAdData, which was added to the adapter in the
	                	 	// same order.
	                	 	String strUrl = arrAdData.get(position).getApp_rul();
	         				
	         				// An empty or absent link falls back to the Play Store details page
	         				// for the entry's package name.
	         				if(strUrl == null || strUrl.length()<=0){
	         					strUrl = "http://play.google.com/store/apps/details?id="+arrAdData.get(position).getPackage_name();
	         				}
	         				
	         				// Hands the URL to whichever app handles it, such as a browser or the
	         				// store app.
	         				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
	                 }
	             });
	    	}
	    	else 
	    	{
				callWhenAdNotVisible();
			}
	    }
	    
	    private void callWhenAdNotVisible()
		{
		}

	    /**
	     * Caches a row's child views, which are looked up once when the row is inflated and then
	     * kept as the row's tag.
	     */
	    static class RecordHolder
	    {
	       ImageView appIcon;
	       ImageView appRating;
	       TextView appName;
	       TextView appDescription;
	    }

	    private class ListViewAdapter extends ArrayAdapter<AdData> 
	    {
	    	Context context;
			ArrayList<AdData> data = new ArrayList<AdData>();
	    	int layoutResourceId;
	    	
	    	public ListViewAdapter(Context context, int layoutResourceId)
	        {
	            super(context, layoutResourceId);
	            this.layoutResourceId = layoutResourceId;
	            this.context = context;
	        }

			@Override
	        public View getView(int position, View convertView, ViewGroup parent)
			{
				RecordHolder holder;
	            // A recycled row already carries its holder, so findViewById runs only for newly
	            // inflated rows.
	            if (convertView == null)
	            {
	               LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	               // Inflated without a parent, so the row is created detached and the ListView
	               // attaches it.
	               convertView = inflater.inflate(layoutResourceId, null);
	                             holder = new RecordHolder();

	               holder.appIcon = (ImageView) convertView.findViewById(R.id.appicon);
	               holder.appRating = (ImageView) convertView.findViewById(R.id.apprating);
	               holder.appName = (TextView) convertView.findViewById(R.id.appname);
	               holder.appDescription = (TextView) convertView.findViewById(R.id.appdescription);
	               
	               convertView.setTag(holder);
	            }
	            else
	                holder = (RecordHolder) convertView.getTag();

	            final AdData myObjAdData = this.getItem(position);
	            
	            // Picasso fetches the icon asynchronously and sets it on the ImageView when it is
	            // ready.
	            Picasso.with(context).load(myObjAdData.getApp_icon()).into(holder.appIcon);
	            
	            holder.appName.setText(myObjAdData.getApp_name());
	            holder.appDescription.setText(myObjAdData.getApp_desc());
	            
	            // Sizes are in scaled pixels and are set on every bind, which overrides whatever
	            // the row layout declared.
	            holder.appName.setTextSize(18);
	            holder.appDescription.setTextSize(12);
	            
	            holder.appRating.setImageResource(R.mipmap.ad_star3);
				Random rand = new Random();
				// nextInt(3) yields 0, 1 or 2, so one of three star images is picked anew each
				// time the row is bound. A row's stars can therefore change as it scrolls back
				// into view.
				switch(rand.nextInt(3)){
					case 0: holder.appRating.setImageResource(R.mipmap.ad_star1);
						break;
					case 1: holder.appRating.setImageResource(R.mipmap.ad_star2);
						break;
					case 2: holder.appRating.setImageResource(R.mipmap.ad_star3);
						break;
					default: holder.appRating.setImageResource(R.mipmap.ad_star3);
				}

	            return convertView;
	        }
	    }
	    
	    /**
	     * Posts this app's package name, the clicked package name and an ad type as form fields.
	     * The response is only logged, and failures are printed.
	     */
	    private void updateCounter(String pkgname)
	    {
	        final HttpClient client = new DefaultHttpClient();
	        final HttpPost post = new HttpPost("http://ads.example/service/updatecount.php");
	        
	        try {
	        	List<NameValuePair> params = new ArrayList<NameValuePair>();
	           	params.add(new BasicNameValuePair("frompackagename", getPackageName()));
	           	params.add(new BasicNameValuePair("clickedpackagename", pkgname));
	           	params.add(new BasicNameValuePair("adtype", "2"));
	           	post.setEntity(new UrlEncodedFormEntity(params));
	           	
	           	final HttpResponse response = client.execute(post);
	           	final HttpEntity entity = response.getEntity();
	           	String strResponse = EntityUtils.toString(entity);
	           	Log.i("Response : ", strResponse);
	           	
	         } catch (ClientProtocolException e)  {
	           e.printStackTrace();
	         } catch (IOException e) {
	           e.printStackTrace();
	         }
	    }
	    
	    private class UpdateCounter extends AsyncTask<String, Void, Void> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(String... params) {
				// Takes the package name from its first argument, so execute must be given at
				// least one string.
				updateCounter(params[0]);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
	    }
}
